/*
 * Lets the user rate the driver of a finished order and leave a text comment. logic takes the
 * order's ValueBean from the intent extras and fills in the driver's avatar, name and rating plus
 * the first order item's distance. It then asks OrderHttp for the order's finish info, and
 * submitComment sends the review. update handles both replies: the finish info fills the pickup
 * and delivery durations, and a successful review returns RESULT_OK and closes the screen.
 */
package com.prirebex.menu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.BaseBean;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.model.OrderOverInfoBean;
import com.prirebex.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Observable;
import java.util.Observer;

public class CommentActivity extends BaseActivity implements View.OnClickListener,
		Observer {

	private RatingBar ratingBar;
	private EditText txtComment;
	private Button sumitComment;
	private OrderDetailBean.ValueBean value;
	private OrderHttp orderHttp;

	private ImageView iv_user_icon;
	private TextView user_name, user_rate, get_time, receiver_time, distance;

	@Override
	protected void logic() {
		// The caller must pass the order under the "value" extra, with a driver and at least one
		// order item. The first item supplies the distance, the id for orderOverInfo and the item
		// id sent with the review.
		value = (OrderDetailBean.ValueBean) getIntent().getExtras()
				.getSerializable("value");
		// The avatar is loaded only when a URL is present, so an empty one leaves the image view
		// showing its default picture.
		if (!TextUtils.isEmpty(value.getDriver().getAvatar())) {
			ImageAware imageAware = new ImageViewAware(iv_user_icon, false);
			ImageLoader.getInstance().displayImage(
					value.getDriver().getAvatar(), imageAware,
					App.getInstance().getOptions());
		}
		user_name.setText(value.getDriver().getRealName());
		user_rate.setText(value.getDriver().getRating() + "");
		distance.setText(value.getOrderItems()
				.get(0).getDistance()
				+ "公里");
		orderHttp = new OrderHttp(CommentActivity.this);
		orderHttp.addObserver(CommentActivity.this);
		orderHttp
				.orderOverInfo(value.getOrderItems()
						.get(0).getID());
	}

	@Override
	protected void setAllClick() {
		findViewById(R.id.back).setOnClickListener(this);
		sumitComment.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText("评价示例速递员");
		sumitComment = findViewById(R.id.btn_submit_order);
		ratingBar = findViewById(R.id.rating_star);
		txtComment = findViewById(R.id.txt_comment);
		iv_user_icon = findViewById(R.id.iv_user_icon);
		user_name = findViewById(R.id.user_name);
		user_rate = findViewById(R.id.user_rate);
		get_time = findViewById(R.id.get_time);
		receiver_time = findViewById(R.id.receiver_time);
		distance = findViewById(R.id.distance);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_order:
			submitComment();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitComment() {
		// A rating of 0 blocks submission. Otherwise the one rating is sent for all five scores,
		// with the comment text.
		if (ratingBar.getRating() == 0) {
			ToastUtils.showShortToast(CommentActivity.this, "亲~ 请给示例速递员评分哟");
		} else {
			dialogLoading.setLoadText("正在提交评价...");
			dialogLoading.show();
			// The float rating is truncated to an int; for example, 3.5 stars is sent as 3.
			int rating = (int) ratingBar.getRating();
			orderHttp.review(value.getID(), value.getOrderItems().get(0).getID(),
					txtComment.getText().toString(), "", rating, rating, rating, rating, rating);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The dialog is cancelled for every reply, including the finish-info reply, which is
		// requested without showing the dialog.
		if (dialogLoading.isShowing()) {
			dialogLoading.cancel();
		}
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");
		if (!TextUtils.isEmpty(type)) {
			// On a zero code, the review reply closes the screen with RESULT_OK; any other code
			// asks the user to try again and keeps the form open.
			if (type.equals("review")) {
				BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
				if (baseBean != null) {
					if (baseBean.getCode() == 0) {
						ToastUtils.showShortToast(CommentActivity.this, "评论成功");
						CommentActivity.this.setResult(Activity.RESULT_OK);
						finish();
					} else {
						ToastUtils.showShortToast(CommentActivity.this,
								"评论失败，请重新评论");
					}
				} else {
					ToastUtils.showShortToast(CommentActivity.this, "网络连接失败");
				}
			} else if (type.equals("order_over_info")) {
				OrderOverInfoBean orderOverInfoBean = (OrderOverInfoBean) bundle
						.getSerializable("response");
				if (orderOverInfoBean != null) {
					// A non-zero code leaves both duration fields unchanged and shows no message.
					if (orderOverInfoBean.getCode() == 0) {
						// Both durations are shown as the returned number followed by a minutes
						// unit.
						get_time.setText(orderOverInfoBean.getValue()
								.getGetPackageTime() + "分钟");
						receiver_time.setText(orderOverInfoBean.getValue()
								.getReceiveTime() + "分钟");
					}
				}
			}
		}
	}


}
