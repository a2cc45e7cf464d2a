/*
 * Hosts the search results. It reads the keyword, type and region extras from the launching intent
 * and places a SearchListFragment built from them into the R.id.fragment container of the common
 * layout.
 */
package clc.lovingcar.views.search;

import android.app.FragmentTransaction;
import android.os.Bundle;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class SearchListActivity extends LovingCarActivity
{

    public static final String PARAM_KEYWORD = "keyword";
    public static final String PARAM_KEYWORD_TYPE = "keywordType";
    public static final String PARAM_REGION = "region";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // A missing type extra falls back to 1. A missing keyword or region stays null and is
        // passed on as null.
        Integer keywordType = getIntent().getIntExtra(PARAM_KEYWORD_TYPE, 1);
        String keyword = getIntent().getStringExtra(PARAM_KEYWORD);
        String region = getIntent().getStringExtra(PARAM_REGION);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, SearchListFragment.newInstance(keywordType, keyword, region));
        fragmentTransaction.commit();
    }
}
