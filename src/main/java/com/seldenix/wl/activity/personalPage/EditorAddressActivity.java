/*
 * Edits one saved shipping address, passed in as the "bean" extra, in the add-address form. When a
 * user is logged in, onCreate fills the form from the bean, copies its three area ids, builds the
 * province/city/county picker from assets/city.json and opens the picker at the current address.
 * Choosing in the picker replaces the ids and the shown text. Saving validates the fields, sends
 * the ids and form values to the edit endpoint, and on success returns result code 1 and closes.
 * The area ids are the state shared by the bean, the picker and the save request.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.bean.City;
import com.seldenix.wl.activity.bean.CityOption;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.entity.AddressInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.Level3linkage.view.OptionsPickerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 编辑收货地址(表单同AddAddressActivity)
 */
public class EditorAddressActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.tv_positioning)
    private RelativeLayout tv_positioning;
    @ViewInject(R.id.tv_Address)
    private TextView tv_Address;
    @ViewInject(R.id.et_consigneeNameText)
    private EditText et_consigneeNameText;
    @ViewInject(R.id.et_consigneePhoneText)
    private EditText et_consigneePhoneText;
    @ViewInject(R.id.et_consigneeDetailedAddressText)
    private EditText et_consigneeDetailedAddressText;
    @ViewInject(R.id.tb_mToggleButton)
    private ToggleButton mToggleButton;// 默认地址勾选

    private Activity context;
    private String token;
    private AddressInfo bean;
    private OptionsPickerView pvOptions;
    /**
     * Province level of the picker; options2Items and options3Items run parallel to it, so index i
     * in all three refers to the same province.
     */
    private ArrayList<CityOption> options1Items = new ArrayList<CityOption>();
    /**
     * options2Items.get(i) lists the cities of province i.
     */
    private ArrayList<ArrayList<CityOption>> options2Items = new ArrayList<ArrayList<CityOption>>();
    /**
     * options3Items.get(i).get(j) lists the counties of city j in province i.
     */
    private ArrayList<ArrayList<ArrayList<CityOption>>> options3Items = new ArrayList<ArrayList<ArrayList<CityOption>>>();
    /**
     * These start from the edited address, are overwritten only by a picker selection, and are
     * sent as they stand on save.
     */
    private String areaId1, areaId2, areaId3;// 省 市 区
    /**
     * Wheel indexes of the current province, city and county; each stays 0 when no entry in
     * city.json has that id.
     */
    private int[] selected = new int[3];// 当前地址在选择器中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("编辑收货地址");
        bean = (AddressInfo) getIntent().getSerializableExtra("bean");
        // With no user the form stays empty and pvOptions stays null, which onKeyDown checks for.
        if (isUser()) {
            et_consigneeNameText.setText(bean.getUserName());
            et_consigneePhoneText.setText(bean.getUserPhone());
            et_consigneeDetailedAddressText.setText(bean.getAddress());
            tv_Address.setText(bean.getAreaName1() + " " + bean.getAreaName2() + " " + bean.getAreaName3());
            // Comparing from the literal side keeps a null flag from throwing; only "1" counts as
            // default, matching the "1" or "0" sent on save.
            mToggleButton.setChecked("1".equals(bean.getIsDefault()));
            areaId1 = bean.getAreaId1();
            areaId2 = bean.getAreaId2();
            areaId3 = bean.getAreaId3();
            // Needs areaId1 to areaId3, set just above, to compute selected, and must finish
            // before setPicker reads the three lists.
            initAssets();
            pvOptions = new OptionsPickerView(this);
            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
            pvOptions.setTitle("选择城市");
            pvOptions.setCyclic(false, true, true);
            pvOptions.setSelectOptions(selected[0], selected[1], selected[2]);
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The three indexes walk the parallel lists: province options1, then its city
                    // option2, then that city's county options3. Placeholder entries guarantee
                    // that each lookup exists, even for a province or city without children.
                    CityOption c1 = options1Items.get(options1);
                    CityOption c2 = options2Items.get(options1).get(option2);
                    CityOption c3 = options3Items.get(options1).get(option2).get(options3);
                    areaId1 = c1.getAreaId();
                    areaId2 = c2.getAreaId();
                    areaId3 = c3.getAreaId();
                    tv_Address.setText(c1.getAreaName() + " " + c2.getAreaName() + " " + c3.getAreaName());
                }
            });
            tv_positioning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard so that it does not cover the picker.
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    pvOptions.show();
                }
            });
        }
    }

    private boolean isUser() {
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
            return false;
        }
    }

    // 读取assets/city.json,组成省市区三级数据,并记下当前地址的位置
    private void initAssets() {
        try {
            InputStream is = getAssets().open("city.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the asset in 1024-byte chunks until read returns -1, then decodes all the
            // bytes as UTF-8 in one step, so a multi-byte character split across two chunks still
            // decodes whole.
            for (int len; (len = is.read(buf)) != -1; ) {
                bos.write(buf, 0, len);
            }
            is.close();
            for (City city : JSON.parseArray(bos.toString("UTF-8"), City.class)) {
                // Records the index the province is about to take; it is read before the add, so
                // it equals the province's position.
                if (city.getAreaId().equals(areaId1)) selected[0] = options1Items.size();
                options1Items.add(new CityOption(city.getAreaId(), city.getAreaName()));
                ArrayList<CityOption> cities = new ArrayList<CityOption>();
                ArrayList<ArrayList<CityOption>> counties = new ArrayList<ArrayList<CityOption>>();
                if (city.getChild() != null) {
                    for (City.child child : city.getChild()) {
                        // The index counts within this province's own city list, which is how the
                        // picker's second wheel is indexed.
                        if (child.getAreaId().equals(areaId2)) selected[1] = cities.size();
                        cities.add(new CityOption(child.getAreaId(), child.getAreaName()));
                        ArrayList<CityOption> list = new ArrayList<CityOption>();
                        if (child.getCounty() != null) {
                            for (City.child.county county : child.getCounty()) {
                                if (county.getAreaId().equals(areaId3)) selected[2] = list.size();
                                list.add(new CityOption(county.getAreaId(), county.getAreaName()));
                            }
                        }
                        // A city without counties gets one placeholder, so its county list is
                        // never empty.
                        if (list.isEmpty()) list.add(new CityOption());
                        counties.add(list);
                    }
                }
                // A province without cities gets one placeholder city with a single placeholder
                // county, which keeps options2Items and options3Items the same shape as
                // options1Items.
                if (cities.isEmpty()) {
                    cities.add(new CityOption());
                    ArrayList<CityOption> list = new ArrayList<CityOption>();
                    list.add(new CityOption());
                    counties.add(list);
                }
                options2Items.add(cities);
                options3Items.add(counties);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open picker and consumes the key; otherwise the normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btu_Address_save})
    public void OnClickBtu(View v) {
        String name = et_consigneeNameText.getText().toString().trim();
        String phone = et_consigneePhoneText.getText().toString().trim();
        String address = et_consigneeDetailedAddressText.getText().toString().trim();
        // Checks run in the order name, phone, detailed address, login; only the first failure is
        // reported, and no request is sent.
        if (TextUtils.isEmpty(name)) {
            CommonToast.getInstance(context).NotChangeToast("请输入收货人姓名");
        } else if (!Utils.isPhoneNumberValid(phone)) {
            CommonToast.getInstance(context).CustomShortToastPic("请输入正确的手机号码", R.drawable.ic_failed);
        } else if (TextUtils.isEmpty(address)) {
            CommonToast.getInstance(context).NotChangeToast("请输入详细地址");
        } else if (isUser()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            // Tells the server which saved address to update; the other fields replace its stored
            // values.
            params.addQueryStringParameter("addressId", bean.getAddressId());
            params.addQueryStringParameter("userName", name);
            params.addQueryStringParameter("userPhone", phone);
            params.addQueryStringParameter("address", address);
            params.addQueryStringParameter("isDefault", mToggleButton.isChecked() ? "1" : "0");
            params.addQueryStringParameter("areaId1", areaId1);
            params.addQueryStringParameter("areaId2", areaId2);
            params.addQueryStringParameter("areaId3", areaId3);
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/editAddress", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {
                    // Registers the activity with the app's list, then setResult(1) reports the
                    // successful edit to the caller before closing.
                    WlApplication.instance.addActivity(context);
                    setResult(1);
                    finish();
                }

                @Override
                public void getIOAuthNOdata(int status) {
                    // Only status -1 shows the failure toast.
                    if (status == -1) {
                        CommonToast.getInstance(context).CustomShortToastPic("修改失败", R.drawable.ic_failed);
                    }
                }
            });
        }
    }
}
