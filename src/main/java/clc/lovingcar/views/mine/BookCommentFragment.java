/*
 * Lets the user rate and review a booked shop or service, with optional photos. newInstance packs
 * an EntityReview into the arguments. onCreate builds a BookCommentViewModel from it and
 * subscribes to the submit command's errors, its busy flag and its success value. onCreateView
 * binds the views and fills them from the review. A picked photo is uploaded and its URL is
 * appended to the view model. Submitting copies the text and star score into the view model and
 * runs the command, and success shows a dialog whose confirm button leaves the screen.
 */
package clc.lovingcar.views.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.EntityReview;
import clc.lovingcar.subviews.ImageCaptureView;
import clc.lovingcar.subviews.StarView;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.viewmodels.mine.BookCommentViewModel;
import clc.lovingcar.views.ConfirmDialog;
import clc.lovingcar.views.ProgressDialog;

import java.io.File;

public class BookCommentFragment extends Fragment {
  private static final String ARG_PARAM1 = "param1";
  /**
   * Set only from the arguments. init dereferences it, so the fragment must be created through
   * newInstance.
   */
  EntityReview entityReview;
  @InjectView(R.id.star)
  StarView starView;
  @InjectView(R.id.text_star)
  TextView starText;
  @InjectView(R.id.check_anonymous)
  ImageView anonymousCheckBox;
  @InjectView(R.id.grid_capture)
  ImageCaptureView imageCaptureView;
  @InjectView(R.id.text_name)
  TextView shopNameView;
  @InjectView(R.id.text_money)
  TextView moneyView;
  @InjectView(R.id.image_shop)
  ImageView shopImage;
  @InjectView(R.id.text_comment)
  EditText commentText;

  BookCommentViewModel viewModel;

  ProgressDialog progressDialog;

  public static BookCommentFragment newInstance(EntityReview review) {
    BookCommentFragment fragment = new BookCommentFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_PARAM1, review);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, neither entityReview nor viewModel is set, and both init and onBtnSubmit
    // rely on them.
    if (getArguments() != null) {
      entityReview = (EntityReview) getArguments().getSerializable(ARG_PARAM1);
      viewModel = new BookCommentViewModel(entityReview);
      viewModel.cmd_submit.errors.subscribe();
      // Any Exception gives a generic network-error toast, and other Throwables show their own
      // message.
      viewModel.cmd_submit.errors.subscribe(throwable -> {
        if (throwable instanceof Exception)
          Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
        else
          Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();

      });
      // true creates and shows a new progress dialog, and false dismisses the dialog made by the
      // latest true.
      viewModel.cmd_submit.executing.subscribe(aBoolean -> {
        if (aBoolean) {
          progressDialog = new ProgressDialog(getActivity(), "加载中…");
          progressDialog.show();
        } else
          progressDialog.dismiss();
      });
      viewModel.success.whenAssigned.subscribe(seller -> handleSuccess());

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_book_comment, null);
    ButterKnife.inject(this, view);
    init();
    return view;
  }

  private void init() {
    // The default rating is three stars. The listener keeps the label in step, so selecting 5
    // shows "5星".
    starView.setStarSelectedNum(3);
    starText.setText("3星");
    starView.setStarSelectedListener(selectedNum -> starText.setText(selectedNum + "星"));
    ImageLoaderUtil.setImagePart(entityReview.shopLogo, shopImage, R.mipmap.ic_shop_default);
    // Type 0 shows the shop name with no price. Any other type shows the business name and the
    // price, so a price of 30 becomes "¥30".
    if (entityReview.type == 0) {
      shopNameView.setText(entityReview.shopName);
      moneyView.setText("");
    } else {
      shopNameView.setText(entityReview.bizName);
      moneyView.setText("¥" + entityReview.price);
    }
    imageCaptureView.setOnCaptureListener(new ImageCaptureView.OnCaptureClickListener() {
      @Override
      public void onClick() {
        // Request code 8888 is the one onActivityResult checks for.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 8888);
      }
    });
  }

  private void handleSuccess() {
    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "成功提交评价", "确定");
    dialog.setCancelable(true);
    // Confirming closes the dialog and then leaves the screen the same way the left button does.
    dialog.setOnConfirmListener(() -> {
      dialog.dismiss();
      onBtnLeft();
    });
    dialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A picked photo is uploaded at once and then previewed. The review sends the uploaded URLs,
    // joined by commas as the complaint form does.
    if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
      // The path comes from the DATA column of the first row. file stays null if the cursor is
      // null, has no rows or holds a null path.
      String[] filePathColumn = {MediaStore.Images.Media.DATA};
      Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
      File file = cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? new File(cursor.getString(0)) : null;
      if (cursor != null)
        cursor.close();
      if (file == null) {
        Toast.makeText(getActivity(), "添加图片失败", Toast.LENGTH_SHORT).show();
        return;
      }
      Dao.postImage(file).subscribe(url -> {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes the preview at a quarter of the width and height, one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        imageCaptureView.addCapture(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
        String urls = viewModel.imageUrls.get();
        // The first URL is stored alone, and later ones are appended with a comma: "a", then
        // "a,b".
        viewModel.imageUrls.set(urls == null ? url : urls + "," + url);
      }, throwable -> Toast.makeText(getActivity(), "添加图片失败", Toast.LENGTH_SHORT).show());
    }
  }

  @OnClick(R.id.btn_left)
  public void onBtnLeft() {
    // With an empty back stack this fragment is the activity's root, so the whole activity
    // finishes. Otherwise only the top entry is popped.
    if (getFragmentManager().getBackStackEntryCount() == 0)
      getActivity().finish();
    else
      getFragmentManager().popBackStack();
  }

  @OnClick(R.id.btn_submit)
  public void onBtnSubmit() {
    String content = commentText.getText().toString();
    // Only an exactly empty string is rejected, so text made only of spaces is still submitted.
    if (content.equals("")) {
      Toast.makeText(getActivity(), "请输入评价", Toast.LENGTH_SHORT).show();
    } else {
      // The score is read at submit time, so the last star selection is the one that counts.
      int score = starView.getStarSelectdNum();
      viewModel.content.set(content);
      viewModel.score.set(score);
      viewModel.cmd_submit.execute();
    }
  }

  @OnClick(R.id.check_anonymous)
  public void onCheckAnonymous() {
    // Each click flips the selected state of the toggle image.
    if (anonymousCheckBox.isSelected())
      anonymousCheckBox.setSelected(false);
    else
      anonymousCheckBox.setSelected(true);
  }
}
