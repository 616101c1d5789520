package com.prirebex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirebex.App;
import com.prirebex.R;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.model.OrderProBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * Progress timeline: status 2 rows use the driver layout and are filled from proBean; all other
 * rows use the plain layout.
 */
public class OrderProgressAdapter extends BaseAdapter {
    private List<OrderProBean.ValueBean.ProgressesBean> list;
    private OrderDetailBean.ValueBean.DriverBean driverBean;
    /**
     * proBean must be set through setProBean before any status 2 row is bound, otherwise getView
     * throws NullPointerException.
     */
    public OrderProgressAdapter (List<OrderProBean.ValueBean.ProgressesBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder1 viewHolder1 = new ViewHolder1();
        ViewHolder2 viewHolder2 = new ViewHolder2();
        // both layouts are inflated on every call; the row status decides which one is returned
        View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_progress_driver, null);
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_progress, null);
        viewHolder1.time = (TextView) view1.findViewById(R.id.time);
        viewHolder1.detail = (TextView) view1.findViewById(R.id.tv_progress_detail);
        viewHolder1.iconLine = (TextView)view1.findViewById(R.id.icon_line);

        viewHolder2.time = (TextView) view2.findViewById(R.id.time);
        viewHolder2.detail = (TextView) view2.findViewById(R.id.tv_progress_detail);
        viewHolder2.iconLine = (TextView)view2.findViewById(R.id.icon_line);
        viewHolder2.driver_name = (TextView) view2.findViewById(R.id.driver_name);
        viewHolder2.driver_order_count = (TextView) view2.findViewById(R.id.driver_order_count);
        viewHolder2.tv_phone_number = (TextView) view2.findViewById(R.id.tv_phone_number);
        viewHolder2.tv_service_time = (TextView) view2.findViewById(R.id.tv_service_time);
        viewHolder2.ratingBarStar = (RatingBar)view2.findViewById(R.id.rating_star);
        viewHolder2.tel_driver = (ImageView) view2.findViewById(R.id.tel_driver);
        viewHolder2.iv_user_icon = (ImageView) view2.findViewById(R.id.iv_user_icon);
        OrderProBean.ValueBean.ProgressesBean orderProgressesBean = list.get(position);


        if (orderProgressesBean.getStatus() == 2){
            viewHolder2.time.setText(orderProgressesBean.getTime());
            viewHolder2.detail.setText(orderProgressesBean.getText());
            viewHolder2.driver_name.setText(proBean.getRealName());
            // Sets the number of stars shown from the rank, not the rating value; a rank of 4
            // draws 4 stars.
            viewHolder2.ratingBarStar.setNumStars(proBean.getRank());
            viewHolder2.tv_phone_number.setText(proBean.getTel());
            viewHolder2.tv_service_time.setText(proBean.getServiceTimes()+"次");
            viewHolder2.tel_driver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listBtnClickListener must be set before the phone icon is tapped, otherwise
                    // this throws NullPointerException.
                    listBtnClickListener.TelBtnClickListener(v,proBean.getTel());
                }
            });

            if (!TextUtils.isEmpty(proBean.getAvatar())) {
                // The view is new on every bind, so its tag is always null here and the avatar
                // load runs each time; the tag check only skips a reload on a reused view.
                if(viewHolder2.iv_user_icon.getTag()==null||(!viewHolder2.iv_user_icon.getTag().equals(proBean.getAvatar()) )) {
                    // The second argument false tells the ImageViewAware to hold a strong
                    // reference to the view rather than a weak one.
                    ImageAware imageAware = new ImageViewAware(viewHolder2.iv_user_icon, false);
                    DisplayImageOptions options = App.getInstance().getOptions();
                    ImageLoader.getInstance().displayImage(proBean.getAvatar(), imageAware, options);
                    viewHolder2.iv_user_icon.setTag(proBean.getAvatar());
                }
            }

            // The connector line is hidden on the last entry so the timeline ends at that step.
            if (position == list.size()-1){
                viewHolder2.iconLine.setVisibility(View.GONE);
            }else {
                viewHolder2.iconLine.setVisibility(View.VISIBLE);
            }

            return  view2;

        }else {
            viewHolder1.time.setText(orderProgressesBean.getTime());
            viewHolder1.detail.setText(orderProgressesBean.getText());

            if (position == list.size()-1){
                viewHolder1.iconLine.setVisibility(View.GONE);
            }else {
                viewHolder1.iconLine.setVisibility(View.VISIBLE);
            }
        }

        return view1;
    }

    private ListBtnClickListener listBtnClickListener;
    public void setOnListBtnClickListener(ListBtnClickListener listBtnClickListener){
        this.listBtnClickListener = listBtnClickListener;
    }

    public interface ListBtnClickListener{
        void TelBtnClickListener(View v, String phoneNumber);
    }

    class ViewHolder1 {
        TextView time;
        TextView detail;
        TextView iconLine;
    }

    class ViewHolder2 {
        TextView time;
        TextView detail;
        TextView iconLine;
        TextView driver_name;
        TextView driver_order_count;
        TextView tv_phone_number;
        TextView tv_service_time;
        ImageView tel_driver;
        RatingBar ratingBarStar;
        ImageView iv_user_icon;
    }

    /**
     * Driver details shared by every status 2 row; setProBean does not call notifyDataSetChanged,
     * so the list needs a refresh after this is set.
     */
    private OrderProBean.ValueBean proBean;
    public void setProBean(OrderProBean.ValueBean proBean){
        this.proBean = proBean;
    }
}
