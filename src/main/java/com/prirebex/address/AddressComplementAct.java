/*
 * Shows the chosen address and building, lets the user type extra detail, and returns the result.
 * initIntent reads the extras that AddressChooseAct sends; logic depends on those fields and picks
 * the title texts from the type code. The confirm button returns the address, the detail, the
 * coordinates and a combined building with RESULT_OK.
 */
package com.prirebex.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;

/**
 * 地址补充
 */

public class AddressComplementAct extends BaseActivity implements View.OnClickListener {

    private TextView tvAddress;
    private TextView title;
    private ImageView back;
    private EditText editText;
    private Button btnEnsure;
    private TextView addressTitle;

    // 传递进来的值
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The type read from ADDRESS_TYPE; any value other than ADDRESS_TYPE_ACCEPT_CODE gets the
     * send-address (寄件) texts in logic.
     */
    private int code;
    private String building;

    private TextView tvBuilding;

    @Override
    protected void logic() {
        // The building row is hidden when building is null or empty.
        if (TextUtils.isEmpty(building)) {
            tvBuilding.setVisibility(View.GONE);
        } else {
            tvBuilding.setVisibility(View.VISIBLE);
            tvBuilding.setText(building);
        }
        tvAddress.setText(address);
        if (code == Constant.ADDRESS_TYPE_ACCEPT_CODE) {
            title.setText("补充收件地址");
            addressTitle.setText("您的收件地址是：");
        } else {
            title.setText("补充寄件地址");
            addressTitle.setText("您的寄件地址是：");
        }
    }

    @Override
    protected void setAllClick() {
        btnEnsure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        initIntent();
        findView();
    }

    private void findView() {
        tvAddress = findViewById(R.id.tv_address);
        editText = findViewById(R.id.tv_detail_address);
        btnEnsure = findViewById(R.id.btn_ensure);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        addressTitle = findViewById(R.id.tv_address_title);
        tvBuilding = findViewById(R.id.tv_building);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_address_complement);
    }

    /**
     * 页面跳转传值
     */
    private void initIntent() {
        address = getIntent().getStringExtra("address");
        // Coordinates default to 0 when missing and are returned exactly as received.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        code = getIntent().getIntExtra(Constant.ADDRESS_TYPE, 0);
        building = getIntent().getStringExtra("building");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // 返回补充后的地址，并关闭界面
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("detail_address", editText.getText().toString());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // With building "Tower A" and detail "Room 3" the result is "Tower A-Room 3"; an
                // empty detail returns building alone.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    intent.putExtra("building", building);
                } else {
                    intent.putExtra("building", building + "-" + editText.getText().toString());
                }
                setResult(RESULT_OK, intent);
                // When started by AddressChooseAct, this result reaches its onActivityResult,
                // which passes it on to that activity's caller.
                finish();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
