/*
 * Hosts a four-tab screen. Each tab button swaps one of four fragments, built in onCreate, into
 * R.id.container and marks only its own button as selected. tabId holds the id of the current tab,
 * so clicking it again does nothing. The complain tab also checks the shared Account: when no one
 * is logged in, it shows a confirm dialog whose confirm button moves to the mine tab.
 */
package clc.lovingcar.views;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.views.complain.ComplainFragment;
import clc.lovingcar.views.home.HomeFragment;
import clc.lovingcar.views.mine.MineFragment;
import clc.lovingcar.views.search.SearchFragment;

public class MainActivity extends LovingCarActivity {

    @InjectView(R.id.tab_btn_home) View homeTab;
    @InjectView(R.id.tab_btn_search) View searchTab;
    @InjectView(R.id.tab_btn_complain) View complainTab;
    @InjectView(R.id.tab_btn_mine) View personTab;

    /**
     * Holds one of the R.id.tab_btn_* ids. Only the fresh-start branch of onCreate sets it, so
     * after a restore it stays 0 and the first tab click always goes through.
     */
    private int tabId;
    private HomeFragment homeFragment;
    private SearchFragment searchFragment;
    private ComplainFragment complainFragment;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the injector finds the tab buttons in the
        // inflated layout.
        ButterKnife.inject(this);

        // New instances are built on every create, restores included; they reach the screen only
        // when a tab or the fresh-start branch puts them into the container.
        homeFragment = new HomeFragment();
        searchFragment = new SearchFragment();
        complainFragment = new ComplainFragment();
        mineFragment = new MineFragment();
        // Runs only on a fresh start. With saved state, the fragment manager restores the
        // container itself, and any tab then replaces it.
        if(savedInstanceState == null){
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container,homeFragment)
                    .commit();
            tabId = R.id.tab_btn_home;
            homeTab.setSelected(true);
            searchTab.setSelected(false);
            complainTab.setSelected(false);
            personTab.setSelected(false);
        }
    }

    @OnClick({R.id.tab_btn_home,R.id.tab_btn_search,R.id.tab_btn_complain,R.id.tab_btn_mine})
    public void onTabClick(View v){
        // Clicking the current tab returns early, so its fragment is not replaced by itself again.
        if(v.getId() == tabId)
            return;
        // Recorded before the switch, so the complain case's dialog can overwrite it later on
        // confirm.
        tabId = v.getId();
        switch (v.getId()) {
            case R.id.tab_btn_home:
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container,homeFragment)
                        .commit();
                homeTab.setSelected(true);
                searchTab.setSelected(false);
                complainTab.setSelected(false);
                personTab.setSelected(false);
                break;

            case R.id.tab_btn_search:
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container,searchFragment)
                        .commit();
                homeTab.setSelected(false);
                searchTab.setSelected(true);
                complainTab.setSelected(false);
                personTab.setSelected(false);
                break;

            case R.id.tab_btn_complain:
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container,complainFragment)
                        .commit();
                homeTab.setSelected(false);
                searchTab.setSelected(false);
                complainTab.setSelected(true);
                personTab.setSelected(false);
                // By this point the complain fragment is already in place and its tab is selected;
                // the dialog opens on top of it.
                if(!Account.sharedAccount().isLogin()){
                    final ConfirmDialog dialog = new ConfirmDialog(this,"登录后才能投诉哦","确定");
                    // Back presses and outside touches don't close the dialog, so the user has to
                    // act on it.
                    dialog.setCancelable(false);
                    dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListner() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container,mineFragment)
                                    .commit();
                            homeTab.setSelected(false);
                            searchTab.setSelected(false);
                            complainTab.setSelected(false);
                            personTab.setSelected(true);
                            // Set by hand because this switch does not go through onTabClick.
                            // Otherwise tabId would still be the complain id, and a later click on
                            // the complain tab would return early without showing that fragment.
                            tabId = R.id.tab_btn_mine;
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.tab_btn_mine:
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container,mineFragment)
                        .commit();
                homeTab.setSelected(false);
                searchTab.setSelected(false);
                complainTab.setSelected(false);
                personTab.setSelected(true);
                break;
        }
    }

}
