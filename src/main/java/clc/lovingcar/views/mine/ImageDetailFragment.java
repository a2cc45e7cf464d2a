/*
 * Full-screen image pager for one CarCase. buildBundle packs the case and a start index as
 * arguments; initContentView reads them back, inflates the layout, and wires the pager to a dot
 * indicator and a number indicator. updateImagePager then fills the pager with the case's image
 * URLs. Page changes show a one-based position in the number indicator.
 */
package clc.lovingcar.views.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.subviews.IndicatorView;
import clc.lovingcar.subviews.NumIndicatorView;
import clc.lovingcar.subviews.pullToRefresh.AutoScrollViewpager;
import clc.lovingcar.views.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailFragment extends BaseTitleFragment{

    NumIndicatorView numIndicatorView;
    AutoScrollViewpager imagePager;

    CarCase carcase;
    int currentPos;


    /**
     * The keys "carcase" and "pos" must match the ones read in initContentView, and the case
     * travels by Java serialization.
     */
    public static Bundle buildBundle(CarCase carcase,int currentPos){
        Bundle result=new Bundle();
        result.putSerializable("carcase",carcase);
        result.putInt("pos",currentPos);
        return result;
    }

    @Override
    public int initTitleLayoutId() {
        return 0;
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        Bundle bundle=getArguments();
        carcase= (CarCase) bundle.getSerializable("carcase");
        // With no "pos" argument the pager starts at index 0.
        currentPos=bundle.getInt("pos",0);

        View view=inflater.inflate(R.layout.fragment_image_detail,null);
        numIndicatorView=(NumIndicatorView)view.findViewById(R.id.num_indivator);
        IndicatorView indicatorView=(IndicatorView)view.findViewById(R.id.guide_indicator);

        imagePager=(AutoScrollViewpager)view.findViewById(R.id.image_pager);
        imagePager.addIndicatorView(indicatorView);
        imagePager.setOnPageChangeListener(pos->{
            // Pager positions are zero-based and the indicator shows one-based numbers, so page 2
            // displays 3.
            numIndicatorView.setCurrentPosition(pos + 1);
        });
        updateImagePager();
        return view;
    }

    public void updateImagePager(){
        // A null case, a null list or an empty list changes nothing, and the pager keeps the
        // visibility the layout gives it.
        if(carcase!=null&&carcase.imgs!=null&&carcase.imgs.size()>0){
            imagePager.setVisibility(View.VISIBLE);
            List<String> list=new ArrayList<String>();
            for (CarCase.Image img : carcase.imgs) {
                list.add(img.url);
            }
            numIndicatorView.setCount(carcase.imgs.size());
            imagePager.init(getActivity(), list,currentPos);
            // Only a nonzero start index is pushed to the number indicator; index 0 leaves the
            // indicator's own starting value.
            if(currentPos!=0){
                numIndicatorView.setCurrentPosition(currentPos);
            }
        }
    }

    @Override
    public void onReleaseView() {

    }
}
