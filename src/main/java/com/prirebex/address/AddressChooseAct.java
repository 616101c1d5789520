/*
 * Lets the user pick an address in one of four ways: the current location, a map page, keyword
 * search results, or a saved history entry. A history row returns its fields at once through
 * setResult. The other routes start AddressComplementAct or AddressMapAct for a result, using the
 * request code chosen in initViews from the address type. onActivityResult passes any OK result
 * for that code back to this activity's caller. Typing switches between the top layout and the
 * result list and sends the text to the presenter, which answers through searchResult. isLocation
 * gates the location and map entries until the presenter's location callback has filled in the
 * current address.
 */
package com.prirebex.address;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.adapter.AddressListAdapter;
import com.prirebex.adapter.HistoryAddressListAdapter;
import com.prirebex.address.model.AddressModel;
import com.prirebex.address.presenter.AddressChoosePresentCompl;
import com.prirebex.address.view.IAddressChooseView;
import com.prirebex.db.DbUtil;
import com.prirebex.model.DBbean;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.LogUtils;
import com.prirebex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */

public class AddressChooseAct extends BaseActivity implements View.OnClickListener, IAddressChooseView,
        TextWatcher, AdapterView.OnItemClickListener {

    // 搜索框
    private EditText etSearch;

    private ImageView back;

    // 模型
    private AddressChoosePresentCompl addressChoosePresentCompl;
    /**
     * The address type read from the intent; it is shown as the title and in the search hint, and
     * it is compared with ADDRESS_TYPE_ACCEPT to choose code.
     */
    private String titleStr;
    private TextView title;
    // 顶部的布局
    private LinearLayout partOne;

    // 搜索到的地址列表
    private ListView partTwoListView;

    private List<AddressModel> addressModelList;
    private AddressListAdapter addressListAdapter;
    // 当前定位
    private RelativeLayout laCurrentLocation;
    private TextView currentAddress;
    // 当前位置
    private BDLocation currentLocation;

    /**
     * The request code for every child activity started here, also passed to them as the address
     * type. It is ADDRESS_TYPE_ACCEPT_CODE when titleStr equals ADDRESS_TYPE_ACCEPT and
     * ADDRESS_TYPE_POST_CODE otherwise.
     */
    private int code;

    // 历史记录表
    private List<DBbean> addressHistoryModels;
    private HistoryAddressListAdapter historyAddressListAdapter;
    private ListView historyListView;

    private RelativeLayout toMapAct;

    @Override
    protected void logic() {
        // Starts from the location LocationUtils already holds, so search can run before the fresh
        // fix from the presenter arrives; the callback below replaces it.
        currentLocation = LocationUtils.getInstance().getCurrentLocation();
        addressChoosePresentCompl.startGetLocation(new AddressChoosePresentCompl
                .LocationListener() {
            @Override
            public void getLocationSuccess(BDLocation location) {
                // The field is assigned before the null check, so a null fix also replaces the
                // earlier location, and onTextChanged then refuses to search.
                currentLocation = location;
                Log.e("----------->", String.valueOf(currentLocation));

                if (currentLocation != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Prefers the name of the first nearby POI and falls back to the
                            // street address when the POI list is null or empty; onClick repeats
                            // the same choice so the next page shows the same text.
                            if (currentLocation.getPoiList() != null && currentLocation.getPoiList().size() > 0) {
                                currentAddress.setText(currentLocation.getPoiList().get(0)
                                        .getName());
                            } else {
                                currentAddress.setText(currentLocation.getAddress().address);
                            }

                            // Set only after the label is filled, so the current-location and map
                            // entries in onClick stay blocked until a location has actually been
                            // shown.
                            isLocation = true;
                        }
                    });
                }
            }
        });
        title.setText(titleStr);
        etSearch.setHint("请输入您的" + titleStr);
        // The result list starts hidden; onTextChanged shows it once the box holds text.
        partTwoListView.setVisibility(View.GONE);

        // 适配数据
        addressModelList = new ArrayList<>();
        // searchResult clears and refills this same list and then notifies the adapter, so the
        // list object must not be replaced.
        addressListAdapter = new AddressListAdapter(addressModelList);
        partTwoListView.setAdapter(addressListAdapter);

        // 历史记录
        addressHistoryModels = new ArrayList<>();
        historyAddressListAdapter = new HistoryAddressListAdapter(addressHistoryModels);
        historyListView.setAdapter(historyAddressListAdapter);

        // 获取数据库中的历史地址
        getHistoryAddress();

    }

    @Override
    protected void setAllClick() {
        toMapAct.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        partTwoListView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        laCurrentLocation.setOnClickListener(this);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 返回所选的历史地址
                Intent intent = new Intent();
                // The position indexes addressHistoryModels directly, the list the history adapter
                // was built on. The extras use the same keys as the AddressComplementAct result,
                // except that detail_address is absent and username and phone are added.
                intent.putExtra("address", addressHistoryModels.get(position).getAddress());
                intent.putExtra("latitude", addressHistoryModels.get(position).getLatitude());
                intent.putExtra("longitude", addressHistoryModels.get(position).getLongtitude());
                intent.putExtra("building", addressHistoryModels.get(position).getBuilding());
                intent.putExtra("username", addressHistoryModels.get(position).getName());
                intent.putExtra("phone", addressHistoryModels.get(position).getTel());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {

        addressChoosePresentCompl = new AddressChoosePresentCompl(this);
        titleStr = getIntent().getStringExtra(Constant.ADDRESS_TYPE);
        // The type extra is required here, because getStringExtra returns null when it is absent
        // and the equals call would then throw.
        if (titleStr.equals(Constant.ADDRESS_TYPE_ACCEPT)) {
            code = Constant.ADDRESS_TYPE_ACCEPT_CODE;
        } else {
            code = Constant.ADDRESS_TYPE_POST_CODE;
        }

        findView();
    }

    private void findView() {
        toMapAct = findViewById(R.id.to_map_act);
        currentAddress = findViewById(R.id.tv_current_location);
        title = findViewById(R.id.title);
        etSearch = findViewById(R.id.et_search);
        partTwoListView = findViewById(R.id.addressListView);
        partOne = findViewById(R.id.part_one);
        back = findViewById(R.id.back);
        laCurrentLocation = findViewById(R.id.la_current_location);
        historyListView = findViewById(R.id.history_address);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_address_choose);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.la_current_location:
                // 跳转到补充地址页面
                if (isLocation) {
                    Intent intent = new Intent(this, AddressComplementAct.class);
                    intent.putExtra("name", "");
                    // Coordinates come from the location fix; the name is passed empty, and the
                    // building comes from getBuildingName.
                    intent.putExtra("latitude", currentLocation.getLatitude());
                    intent.putExtra("longitude", currentLocation.getLongitude());
                    if (currentLocation.getPoiList() != null && currentLocation.getPoiList()
                            .size() > 0) {
                        intent.putExtra("address", currentLocation.getPoiList().get(0).getName
                                ());
                    } else {
                        intent.putExtra("address", currentLocation.getAddress().address);
                    }
                    intent.putExtra("building", currentLocation.getBuildingName());
                    intent.putExtra(Constant.ADDRESS_TYPE, code);
                    // Started for a result with code, so the address confirmed there comes back
                    // through onActivityResult and is passed on.
                    startActivityForResult(intent, code);
                } else {
                    ToastUtils.showShortToast(this, "正在定位中...");
                }
                break;
            case R.id.to_map_act:
                // 跳转到地图选择页面
                if (isLocation) {
                    Intent intentToMap = new Intent(this, AddressMapAct.class);
                    intentToMap.putExtra(Constant.ADDRESS_TYPE, code);
                    startActivityForResult(intentToMap, code);
                } else {
                    ToastUtils.showShortToast(this, "正在定位中...");
                }
                break;
            case R.id.back:
                // With results showing, back clears the box instead of leaving; the empty text
                // then makes onTextChanged restore the top layout.
                if (partTwoListView.getVisibility() == View.VISIBLE) {
                    etSearch.setText("");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void clearText() {
    }

    @Override
    public void searchResult(PoiResult poiResult) {
        // A null result leaves the previous list on screen, while a result whose POI list is null
        // empties it.
        if (poiResult != null) {
            // 添加数据
            addressModelList.clear();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null) {
                for (int i = 0; i < allPoi.size(); i++) {
                    PoiInfo poiInfo = allPoi.get(i);
                    AddressModel addressModel = new AddressModel();
                    addressModel.setLatLng(poiInfo.location);
                    addressModel.setAddress(poiInfo.address);
                    addressModel.setName(poiInfo.name);
                    addressModel.setCity(poiInfo.city);
                    addressModel.setChecked(false);
                    addressModelList.add(addressModel);
                }
                LogUtils.e(addressModelList.toString());
            }
            addressListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Becomes true once the location callback has filled currentAddress; nothing here sets it back
     * to false.
     */
    boolean isLocation = false;

    @Override
    public BDLocation getCurrentLocation() {
        return currentLocation;
    }


    /**
     * 获取历史地址信息
     */
    private void getHistoryAddress() {
        LogUtils.e(DbUtil.readHistoryAddress(this).toString() + "---------------");
        // Appends to the list the history adapter was built on; logic calls this once, after that
        // list and adapter exist.
        addressHistoryModels.addAll(DbUtil.readHistoryAddress(this));
        historyAddressListAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box shows the top layout and hides the results; any text does the reverse.
        if (TextUtils.isEmpty(s)) {
            // 更换为呈现前页面
            partOne.setVisibility(View.VISIBLE);
            partTwoListView.setVisibility(View.GONE);
        } else {
            // 更换为呈现数据页面
            partOne.setVisibility(View.GONE);
            partTwoListView.setVisibility(View.VISIBLE);
        }
        // A search is issued on every edit, including the edit that clears the box, but only when
        // there is a location and it carries a city.
        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getCity())) {
            addressChoosePresentCompl.doSearch(currentLocation, s.toString());
        } else {
            // Without a location that carries a city, this toast appears on every keystroke and
            // the result list keeps its old contents.
            ToastUtils.showShortToast(this, "搜索失败！");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转详细地址页面
        Intent intent = new Intent(this, AddressComplementAct.class);
        // Uses the POI street address when present and otherwise the POI name. The name also goes
        // in as building, so AddressComplementAct shows it as the building line.
        if (!TextUtils.isEmpty(addressModelList.get(position).getAddress())) {
            intent.putExtra("address", addressModelList.get(position).getAddress());
        } else {
            intent.putExtra("address", addressModelList.get(position).getName());
        }
        intent.putExtra("building", addressModelList.get(position).getName());
        // getLatLng holds poiInfo.location, copied in searchResult.
        intent.putExtra("latitude", addressModelList.get(position).getLatLng().latitude);
        intent.putExtra("longitude", addressModelList.get(position).getLatLng().longitude);
        intent.putExtra(Constant.ADDRESS_TYPE, code);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this activity's own code is forwarded. The child's intent is
        // passed back unchanged and this picker closes, so the caller receives it directly; a
        // cancelled child leaves the picker open.
        if (requestCode == code && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press of a held key. As with the back
        // button, when results are visible the key clears the search and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (partTwoListView.getVisibility() == View.VISIBLE) {
                etSearch.setText("");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
