/*
 * Timeline adapter for an order's progress entries. Rows whose status is 2 use a driver layout,
 * filled from one shared OrderProBean.ValueBean set through setProBean, showing name, star count,
 * phone, service count, avatar and a call button; other rows show only time and text. The caller
 * must set proBean before any status-2 row is drawn, and set the button listener before the call
 * icon is tapped. The last row hides its connecting line.
 */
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

public class OrderProgressAdapter extends BaseAdapter {
    private List<OrderProBean.ValueBean.ProgressesBean> list;
    private OrderDetailBean.ValueBean.DriverBean driverBean;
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

        // convertView is never reused. Fresh holders and views are built on each call, so the
        // holders are locals rather than view tags.
        ProgressHolder progressHolder = new ProgressHolder();
        DriverHolder driverHolder = new DriverHolder();
        // both layouts are inflated on every call; the row status decides which one is returned
        View driverView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_progress_driver, null);
        View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_progress, null);
        progressHolder.time = progressView.findViewById(R.id.time);
        progressHolder.detail = progressView.findViewById(R.id.tv_progress_detail);
        progressHolder.iconLine = progressView.findViewById(R.id.icon_line);

        driverHolder.time = driverView.findViewById(R.id.time);
        driverHolder.detail = driverView.findViewById(R.id.tv_progress_detail);
        driverHolder.iconLine = driverView.findViewById(R.id.icon_line);
        driverHolder.driver_name = driverView.findViewById(R.id.driver_name);
        driverHolder.driver_order_count = driverView.findViewById(R.id.driver_order_count);
        driverHolder.tv_phone_number = driverView.findViewById(R.id.tv_phone_number);
        driverHolder.tv_service_time = driverView.findViewById(R.id.tv_service_time);
        driverHolder.ratingBarStar = driverView.findViewById(R.id.rating_star);
        driverHolder.tel_driver = driverView.findViewById(R.id.tel_driver);
        driverHolder.iv_user_icon = driverView.findViewById(R.id.iv_user_icon);
        OrderProBean.ValueBean.ProgressesBean orderProgressesBean = list.get(position);


        // Status 2 selects the driver layout. Every driver field comes from proBean, not from the
        // progress entry.
        if (orderProgressesBean.getStatus() == 2){
            driverHolder.time.setText(orderProgressesBean.getTime());
            driverHolder.detail.setText(orderProgressesBean.getText());
            driverHolder.driver_name.setText(proBean.getRealName());
            // setNumStars changes how many stars are drawn, so a rank of 4 draws four stars.
            driverHolder.ratingBarStar.setNumStars(proBean.getRank());
            driverHolder.tv_phone_number.setText(proBean.getTel());
            // A service count of 12 shows as 12次.
            driverHolder.tv_service_time.setText(proBean.getServiceTimes()+"次");
            driverHolder.tel_driver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped view and the driver's phone number from proBean to the
                    // host.
                    listBtnClickListener.TelBtnClickListener(v,proBean.getTel());
                }
            });

            // The avatar load is skipped for a null or empty URL. The tag records the URL last
            // requested for this view.
            if (!TextUtils.isEmpty(proBean.getAvatar())) {
                if(driverHolder.iv_user_icon.getTag()==null||(!driverHolder.iv_user_icon.getTag().equals(proBean.getAvatar()) )) {
                    // false tells the wrapper not to use the view's measured size when decoding.
                    ImageAware imageAware = new ImageViewAware(driverHolder.iv_user_icon, false);
                    // Uses the shared, lazily built options from App.
                    DisplayImageOptions options = App.getInstance().getOptions();
                    ImageLoader.getInstance().displayImage(proBean.getAvatar(), imageAware, options);
                    driverHolder.iv_user_icon.setTag(proBean.getAvatar());
                }
            }

            // Only the last entry hides its line. With three entries, position 2 hides it while
            // positions 0 and 1 show it.
            if (position == list.size()-1){
                driverHolder.iconLine.setVisibility(View.GONE);
            }else {
                driverHolder.iconLine.setVisibility(View.VISIBLE);
            }

            return  driverView;

        }else {
            progressHolder.time.setText(orderProgressesBean.getTime());
            progressHolder.detail.setText(orderProgressesBean.getText());

            if (position == list.size()-1){
                progressHolder.iconLine.setVisibility(View.GONE);
            }else {
                progressHolder.iconLine.setVisibility(View.VISIBLE);
            }
        }

        return progressView;
    }

    /**
     * Null until set; tapping the call icon before then throws NullPointerException.
     */
    private ListBtnClickListener listBtnClickListener;
    public void setOnListBtnClickListener(ListBtnClickListener listBtnClickListener){
        this.listBtnClickListener = listBtnClickListener;
    }

    public interface ListBtnClickListener{
        void TelBtnClickListener(View v, String phoneNumber);
    }

    class ProgressHolder {
        TextView time;
        TextView detail;
        TextView iconLine;
    }

    class DriverHolder {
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
     * One driver record shared by every status-2 row. Replacing it needs notifyDataSetChanged
     * before the rows redraw.
     */
    private OrderProBean.ValueBean proBean;
    public void setProBean(OrderProBean.ValueBean proBean){
        this.proBean = proBean;
    }
}
