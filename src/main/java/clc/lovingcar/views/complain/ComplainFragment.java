/*
 * Shows a complaint form for a shop, with title, content, phone and picked photos, and submits it
 * through ComplainViewModel. The constructor subscribes to the command's error and executing
 * streams and to the success message, so toasts, a progress dialog and a confirm dialog follow the
 * command. Confirming a success resets the form through initView. Arguments carry the shop id and
 * whether the back button shows; onCreate reads them before onCreateView calls initView. Picked
 * gallery images are resolved to file paths in the background, then shown as downscaled previews
 * and added to the view model's image list.
 */
package clc.lovingcar.views.complain;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.subviews.ImageCaptureView;
import clc.lovingcar.viewmodels.complain.ComplainViewModel;
import clc.lovingcar.views.ConfirmDialog;
import clc.lovingcar.views.ProgressDialog;

import java.io.File;

/**
 * A simple {@link Fragment} subclass. Use the {@link #newInstance} factory
 * method to create an instance of this fragment.
 */
public class ComplainFragment extends Fragment {
    @InjectView(R.id.grid_capture) ImageCaptureView mImageCaptureView;
    @InjectView(R.id.btn_left) View leftBtn;
    @InjectView(R.id.complain_title) EditText et_title;
    @InjectView(R.id.complain_content) EditText et_content;
    @InjectView(R.id.complain_phone) TextView tv_phone;

    /**
     * Created with the instance so the constructor can subscribe to it before any lifecycle
     * callback runs.
     */
    private ComplainViewModel vm = new ComplainViewModel();
    private Long shopId;
    private Boolean hasBackBtn;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ProgressDialog progressDialog;



    public ComplainFragment() {
        // Required public no-argument constructor
        vm.cmd_complain.errors.subscribe(e -> {
            if (e instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        vm.successMsg.whenAssigned.subscribe(msg -> {
            ConfirmDialog msgDialog = new ConfirmDialog(getActivity(), msg, "确定");
            msgDialog.setOnConfirmListener(() -> {
                msgDialog.dismiss();
                initView();
            });
            msgDialog.show();
        });

        // True creates and shows the progress dialog and false dismisses it. This relies on each
        // false following a true, because the dialog exists only after a true.
        vm.cmd_complain.executing.subscribe(b -> {
            if (b) {
                progressDialog = new ProgressDialog(getActivity(), "提交中...");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ComplainFragment.
     */
    public static ComplainFragment newInstance(Long param1, Boolean param2) {
        ComplainFragment fragment = new ComplainFragment();
        Bundle args = buildBundle(param1, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle buildBundle(Long param1, Boolean param2) {
        Bundle args = new Bundle();
        // Both values are unboxed here, so neither argument may be null.
        args.putLong(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the complaint targets shop 0 and the back button is hidden.
        if (getArguments() != null) {
            this.shopId = getArguments().getLong(ARG_PARAM1);
            this.hasBackBtn = getArguments().getBoolean(ARG_PARAM2);
        } else {
            this.shopId = 0L;
            this.hasBackBtn = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_complain, null);
        // Must run before initView, which touches the injected fields.
        ButterKnife.inject(this, view);
        // Runs before the account phone is filled in, so the clearing in initView does not wipe
        // it.
        initView();

        if (Account.sharedAccount().phone != null) {
            this.tv_phone.setText(Account.sharedAccount().phone);
        }

        mImageCaptureView.setOnCaptureListener(new ImageCaptureView.OnCaptureClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The request code 8888 is matched in onActivityResult.
                startActivityForResult(intent, 8888);
            }
        });

        return view;
    }

    private void initView() {
        // Only ever hides the button, so it shows when the flag is true only if the layout makes
        // it visible by default.
        if (!this.hasBackBtn) {
            leftBtn.setVisibility(View.INVISIBLE);
        }
        this.et_title.setText("");
        this.et_content.setText("");

        this.tv_phone.setText("");
        // Clears the view model's files and the previews together so the two lists stay in step.
        this.vm.images.clear();
        this.mImageCaptureView.clear();

    }

    @OnClick(R.id.btn_submit)
    public void onBtnSubmit() {
        String title = this.et_title.getText().toString().trim();
        String content = this.et_content.getText().toString().trim();

        // Inputs are trimmed, so whitespace-only text is rejected. The title is checked first, so
        // only one toast appears.
        if (title.length() == 0) {
            Toast.makeText(getActivity(), "请输入投诉标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() == 0) {
            Toast.makeText(getActivity(), "请输入投诉内容", Toast.LENGTH_SHORT).show();
            return;
        }
        this.vm.title = title;
        this.vm.content = content;
        // The form values are copied into the view model just before the command runs.
        this.vm.shopId = shopId;
        this.vm.cmd_complain.execute();
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // With nothing on the back stack the fragment is the whole screen, so the activity
        // finishes; otherwise the previous fragment is restored.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful gallery picks from this fragment's request, so cancelled picks
        // do nothing.
        if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            // The content-resolver query runs off the main thread. onPostExecute runs back on the
            // main thread, where it can touch views.
            new AsyncTask<Uri, Void, File>() {
                @Override
                protected File doInBackground(Uri... uris) {
                    File f = null;
                    if (uris.length > 0) {
                        Uri uri = uris[0];
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        // Asks for the DATA column to get a file path. A null cursor, an empty
                        // result or a null path all return null, which leads to the failure toast.
                        Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor == null) {
                            return null;
                        }
                        if( cursor.moveToFirst() ) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String filePath  = cursor.getString(columnIndex);
                            // A row without a path (not a local file) gives no file.
                            if (filePath != null) f = new File(filePath);
                        }
                        cursor.close();
                    }
                    return f;
                }

                @Override
                protected void onPostExecute(File imgFile) {
                    super.onPostExecute(imgFile);
                    if (imgFile != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 4 decodes at a quarter of the width and height, so a
                        // 4000x3000 photo becomes a 1000x750 preview.
                        options.inSampleSize = 4;
                        Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                        mImageCaptureView.addCapture(bm);
                        // The file, not the bitmap, goes to the view model. Previews and files are
                        // appended together, so their order matches.
                        vm.images.add(imgFile);
                    } else {
                        Toast.makeText(getActivity(), "添加图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(selectedImage);
        }
    }
}
