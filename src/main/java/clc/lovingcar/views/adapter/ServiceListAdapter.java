/*
 * Fills each row of a seller list from a Seller item, keeping the looked-up child views in a
 * holder stored in the row's tag so they are found only once per inflated row. Only the row whose
 * index equals openPosition shows its project list and every other row collapses it;
 * setOpenPosition moves that choice.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.LabelView;
import clc.lovingcar.subviews.ScoreView;
import clc.lovingcar.util.Strings;
import clc.lovingcar.util.UIUtil;

import java.math.BigDecimal;

public class ServiceListAdapter extends BaseSingleTypeAdapter<Seller> {

    /**
     * Index of the one row whose project list is shown; starting at 0 keeps the first row expanded
     * until setOpenPosition is called.
     */
    private int openPosition = 0;

    public ServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HodlerView hodlerView;
        // A null view means a new row, so it is inflated and its children are stored in the tag; a
        // recycled view brings its holder back through getTag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_service, null);
            hodlerView = new HodlerView();
            hodlerView.label = (LabelView) view.findViewById(R.id.label);
            hodlerView.location = (TextView) view.findViewById(R.id.tx_location);
            hodlerView.distance = (TextView) view.findViewById(R.id.tx_distance);
            hodlerView.place = (TextView) view.findViewById(R.id.tx_place);
            hodlerView.phone = (TextView) view.findViewById(R.id.tx_phone);
            hodlerView.title = (TextView) view.findViewById(R.id.tx_title);
            hodlerView.titleImg = (ImageView) view.findViewById(R.id.tx_img);
            hodlerView.listProject = view.findViewById(R.id.list_project);
            hodlerView.scoreView= (ScoreView) view.findViewById(R.id.tx_scoreView);
            view.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) view.getTag();
        }
        // Both branches set visibility because a recycled row may still carry the state of the row
        // it showed before.
        if (openPosition != i) {
            hodlerView.listProject.setVisibility(View.GONE);
        } else {
            hodlerView.listProject.setVisibility(View.VISIBLE);
        }
        Seller item = getItem(i);
        hodlerView.location.setText(item.location);
        hodlerView.place.setText(item.address);
        hodlerView.phone.setText("电话:" + item.phone);
        hodlerView.title.setText(item.name);
        if (!Strings.isEmpty(item.tags)) {
            // Tags are split on single spaces, so "a b" gives two labels, while two spaces in a
            // row leave an empty element between them.
            String[] tags = item.tags.split(" ");
            hodlerView.label.setLables(tags);
            hodlerView.label.setVisibility(View.VISIBLE);
        } else {
            hodlerView.label.setVisibility(View.INVISIBLE);
        }
        if (!Strings.isEmpty(item.distance)) {
            // The value is divided by 1000 and truncated toward zero, so "1850" shows "1Km" and
            // anything under 1000 shows "0Km"; non-numeric text throws NumberFormatException.
            int di = (int) (Double.valueOf(item.distance) / 1000);
            hodlerView.distance.setText(di + "Km");
        } else {
            hodlerView.distance.setText("");
        }
        // Only strings starting with "http" are loaded; anything else passes null, so the default
        // shop image is shown.
        if (!Strings.isEmpty(item.img) && item.img.startsWith("http")) {
            UIUtil.setImage(item.img, hodlerView.titleImg, R.mipmap.ic_shop_default);
        } else {
            UIUtil.setImage(null, hodlerView.titleImg, R.mipmap.ic_shop_default);
        }
        if (!Strings.isEmpty(item.score)){
            double score=Double.valueOf(item.score);
            // Stars use the floored score and the text uses it rounded half-up to one decimal:
            // 3.75 gives 3 stars and "3.8". Rounding acts on the decimal text, so 2.15 shows 2.2.
            int scoreInt=(int)Math.floor(score);
            double scoreOne=new BigDecimal(item.score).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            hodlerView.scoreView.setSelectCount(scoreInt);
            hodlerView.scoreView.setScoreText(scoreOne);
        } else {
            // With no score, zero stars and a zero score text replace whatever a recycled row
            // showed.
            hodlerView.scoreView.setSelectCount(0);
            hodlerView.scoreView.setScoreText(0);
        }
        return view;
    }

    public void setOpenPosition(int i) {
        openPosition = i;
    }

    /**
     * Holder kept in each row view's tag, so getView can reuse the children found at inflation.
     */
    public class HodlerView {
        public LabelView label;
        public TextView location;
        public TextView distance;
        public TextView place;
        public TextView phone;
        public TextView title;
        public ImageView titleImg;
        public View listProject;
        public ScoreView scoreView;
    }

}
