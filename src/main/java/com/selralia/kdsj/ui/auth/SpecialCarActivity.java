/*
 * Drives a driver sign-up form. The form covers personal details, licence date, vehicle category
 * and model, plate, car colour, smoking choice and four photos, and it can either register a new
 * account or update an existing car record. Text watchers, dialogs and onActivityResult fill the
 * private fields as the user works through the form. Tapping the action button checks those fields
 * in a fixed order, uploads the four images, packs everything into a JSON string with buildParams,
 * and sends it to ApiClient.register or ApiClient.updateCarInfo, chosen by the "type" intent
 * extra. Picker screens are started with request codes 0 to 5, and onActivityResult routes each
 * result back into the matching field.
 */
package com.selralia.kdsj.ui.auth;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selralia.kdsj.R;
import com.selralia.kdsj.model.CarStyle;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.net.model.CarType;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.ui.view.SexPickerDialog;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseListAdapter;
import com.xilada.xldutils.utils.ActivityLauncher;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.EncryptUtils;
import com.xilada.xldutils.utils.FileUtils;
import com.xilada.xldutils.utils.Logger;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class SpecialCarActivity extends TitleActivity {

    @BindView(R.id.tl_name)
    TextInputLayout tl_name;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.ttlv_sex)
    TwoTextLinearView ttlv_sex;
    @BindView(R.id.tl_idCard)
    TextInputLayout tl_idCard;
    @BindView(R.id.et_idCard)
    EditText et_idCard;
    @BindView(R.id.ttlv_time)
    TwoTextLinearView ttlv_time;
    @BindView(R.id.ttlv_type)
    TwoTextLinearView ttlv_type;
    @BindView(R.id.ttlv_carType)
    TwoTextLinearView ttlv_carType;
    @BindView(R.id.tv_carNum_pre)
    TextView tv_carNum_pre;
    @BindView(R.id.et_cardNum)
    EditText et_cardNum;

    @BindView(R.id.sdv_driver_licence)
    SimpleDraweeView sdv_driver_licence;
    @BindView(R.id.sdv_driving_licence)
    SimpleDraweeView sdv_driving_licence;
    @BindView(R.id.sdv_people_and_car)
    SimpleDraweeView sdv_people_and_car;
    @BindView(R.id.sdv_id_card)
    SimpleDraweeView sdv_id_card;

    @BindView(R.id.sp_car_color)
    Spinner sp_carColor;
    private String carColor;//车箱颜色

    private String name;
    /**
     * -1 means no sex has been picked yet; the submit check and the sex dialog's initial selection
     * both rely on it.
     */
    private int sex = -1;
    private String idCardNumber;
    /**
     * Milliseconds of the chosen licence date; 0 means none picked, which the submit check treats
     * as missing.
     */
    private long licenseDate;

    /**
     * "-1" means no vehicle category has been picked; onClick compares against this exact string.
     */
    private String carStyleId = "-1";
    private String carTypeId;

    /**
     * Starts as the prefix view's initial text and is replaced by the picker result for request
     * code 4; it is joined with carNumber to form "carnum".
     */
    private String carNumPrefix;
    private String carNumber;

    private String drivingLicencePath;
    private String driverLicencePath;
    private String peopleAndCarPath;
    private String idCardPath;

    /**
     * Set only from the car-type picker result; carTypeId is copied from it there.
     */
    private CarType carType;

    private BaseListAdapter<CarStyle> carStyleAdapter;
    /**
     * The adapter is built over this same list instance, so reloads must clear and refill it
     * rather than replace it.
     */
    private ArrayList<CarStyle> carStyles = new ArrayList<>();

    /**
     * Read from the intent and used only by submitRegister, where the password is passed through
     * EncryptUtils.encrypt before sending.
     */
    private String phone;
    private String password;

    /**
     * 2 matches what onCheckedChanged stores for the not-smoke button, so that choice is the value
     * sent if the user never touches either button.
     */
    private int smokeType = 2; //是否吸烟
    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_car;
    }

    private int type = 0;//0 加盟    1 修改

    /**
     * Record id from the "id" extra; only submitUpdate sends it.
     */
    private String carId;
    @Override
    protected void initView() {
        super.initView();
        setTitleText("注册专车司机");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        // Any value other than 1, including an absent extra, leads to registration when the form
        // is submitted.
        type=getIntent().getIntExtra("type",0);
        carId=getIntent().getStringExtra("id");
        // Seeds the prefix from the view's current text, so a plate can be submitted without
        // opening the prefix picker.
        carNumPrefix = tv_carNum_pre.getText().toString();
        // This also starts the network load of vehicle categories, so the category dialog may show
        // an empty or partial list until the load returns.
        initCarStyleAdapter();
        sp_carColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] carcolors = getResources().getStringArray(R.array.carcolors);
                // The spinner position indexes straight into R.array.carcolors, so the spinner's
                // entries must line up one-to-one with that array. If nothing is ever selected,
                // carColor stays null.
                carColor=carcolors[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Refreshes the shared carStyles list from the server, and the adapter already pointing at
     * that list picks up the change.
     */
    void loadCarStyles() {
        ApiClient.getCarStyles()
                .subscribe(new ResultSubscriber<ArrayList<CarStyle>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CarStyle> carStyleArrayList) {
                        // The list is cleared before the null check, so a null response leaves the
                        // category list empty instead of keeping stale entries.
                        carStyles.clear();
                        Logger.log(carStyleArrayList);
                        if (carStyleArrayList != null) {
                            carStyles.addAll(carStyleArrayList);
                        }
                        // Notifying the adapter is needed because the list was changed in place,
                        // without going through the adapter.
                        carStyleAdapter.notifyDataSetChanged();
                    }
                });
    }


    @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onNameTextChanged(Editable editable) {
        // name is stored on every edit, even when empty, so the submit check sees the latest text.
        name = editable.toString();
        if (TextUtils.isEmpty(editable)) {
            tl_name.setError("姓名不能为空！");
            tl_name.setErrorEnabled(true);
        } else {
            tl_name.setError(null);
            tl_name.setErrorEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.et_idCard, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onIdCardTextChanged(Editable editable) {
        idCardNumber = editable.toString();
        // Any text shorter than 18 characters shows the error: 17 characters shows it, and the
        // 18th clears it. Longer input is accepted here.
        if (TextUtils.isEmpty(editable) || editable.length() < 18) {
            tl_idCard.setError("请输入正确的身份证号！");
            tl_idCard.setErrorEnabled(true);
        } else {
            tl_idCard.setError(null);
            tl_idCard.setErrorEnabled(false);
        }
    }

    @OnCheckedChanged({R.id.tv_not_smoke, R.id.tv_smoke})
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked updates smokeType; the callback for the other
        // button being unchecked is ignored, so it cannot overwrite the new value.
        if (isChecked) {
            if (buttonView.getId() == R.id.tv_not_smoke) {
                smokeType = 2;
            } else if (buttonView.getId() == R.id.tv_smoke) {
                smokeType = 1;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results with no data leave every field unchanged.
        if (resultCode == RESULT_OK) {
            // Codes 0, 1, 2 and 5 return a photo path from SelectPhotoDialog. Code 3 returns a
            // CarType and code 4 returns a plate prefix, matching the startForResult calls in
            // onClick.
            if (requestCode == 0) {
                if (data != null) {
                    driverLicencePath = data.getStringExtra("path");
                    sdv_driver_licence.setImageURI(Uri.parse("file://" + driverLicencePath));
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    drivingLicencePath = data.getStringExtra("path");
                    sdv_driving_licence.setImageURI(Uri.parse("file://" + drivingLicencePath));
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    peopleAndCarPath = data.getStringExtra("path");
                    sdv_people_and_car.setImageURI(Uri.parse("file://" + peopleAndCarPath));
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    carType = (CarType) data.getSerializableExtra("carType");
                    // The label is brand name followed directly by type name, with nothing between
                    // them; only the type id is later sent.
                    ttlv_carType.setRightText(carType.getBrandName() + carType.getTypeName());
                    carTypeId = carType.getTypeId();
                }
            } else if (requestCode == 4) {//carnumber
                if (data != null) {
                    carNumPrefix = data.getStringExtra("data");
                    tv_carNum_pre.setText(carNumPrefix);
                }
            } else if (requestCode == 5) {
                if (data != null) {
                    idCardPath = data.getStringExtra("path");
                    sdv_id_card.setImageURI(Uri.parse("file://" + idCardPath));
                }
            }
        }
    }

    private void showSexDialog() {
        final SexPickerDialog dialog = new SexPickerDialog(this);
        dialog.setTitle("修改性别");
        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        // Passing the current sex (-1 before any pick) preselects the previous answer when the
        // dialog is reopened.
        dialog.setCheckedIndex(sex);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 and index 1 each get their own label; any other index keeps the prompt
                // text and stays invalid for submit if it is -1.
                sex = dialog.getCheckedIndex();
                String sexText = "请选择";
                if (sex == 0) {
                    sexText = "女";
                } else if (sex == 1) {
                    sexText = "男";
                }
                ttlv_sex.setRightText(sexText);
            }
        });
        dialog.show();
    }

    private void initCarStyleAdapter() {
        // The adapter renders each CarStyle's getCataname into item_textview; the list dialog uses
        // it, and it reads the shared carStyles list.
        carStyleAdapter = new BaseListAdapter<CarStyle>(mContext, carStyles, R.layout.item_textview) {
            @Override
            protected void convert(int position, CarStyle item, ViewHolder helper) {
                helper.setText(R.id.tv_content, item.getCataname());
            }
        };

        loadCarStyles();
    }


    private void showCarStyleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, and it indexes carStyles directly, which works because
                // the dialog's adapter is backed by that same list.
                CarStyle carStyle=carStyles.get(which);
                carStyleId = carStyle.getId();
                ttlv_type.setRightText(carStyle.getCataname());
            }
        };
        builder.setAdapter(carStyleAdapter, listener);
        builder.show();
    }

    private String buildParams(String[] arrayString) {
        Map<String, Object> params = new HashMap<>();
        // driverId is always sent as 0 in both the register and update flows.
        params.put("driverId", 0);
        params.put("name", name);
        params.put("sex", sex);
        params.put("drivage", licenseDate);
        params.put("cardnum", idCardNumber);
        // The plate is the prefix and number joined with no separator; for example prefix "A" and
        // number "12345" give "A12345".
        params.put("carnum", carNumPrefix + carNumber);
        params.put("cartypeld", carTypeId);
        params.put("typeId", carStyleId);
        // The four uploaded image URLs are taken by index from the collected list, so their slot
        // order decides which server key each one lands under.
        params.put("drive", arrayString[0]);
        params.put("travel", arrayString[1]);
        params.put("peoplecar",arrayString[2]);
        params.put("peoplecard", arrayString[3]);
        params.put("issmoking", smokeType);
        // Appending "" turns carColor into a string, so an unset colour is sent as the text
        // "null".
        params.put("carcolor", carColor + "");
        // Wrapping the map in org.json's JSONObject turns it into one JSON string, which the API
        // calls take as a single parameter.
        return new JSONObject(params).toString();
    }

    private void submitRegister() {
        // Emits the four photo paths, turns each into a File, uploads each one, and gathers the
        // returned URLs into a list before the single register call.
        Observable.just(driverLicencePath, drivingLicencePath, peopleAndCarPath, idCardPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return FileUtils.getFile(s);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        // flatMap starts one upload per file; the next step waits until all of
                        // them finish, and if any upload fails, the error reaches the subscriber
                        // instead of a registration.
                        return ApiClient.uploadImage(mContext, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call() {
                        // A fresh list is made for each subscription, so URLs from an earlier
                        // submit are never mixed in.
                        return new ArrayList<>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> strings, String s) {
                        strings.add(s);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> strings) {
                        Logger.d("--->" + strings.toString());
                        // toArray into a four-slot array fills slots in list order; if fewer than
                        // four URLs came back, the trailing slots are null.
                        String params = buildParams(strings.toArray(new String[4]));
                        // The fourth argument to register is the literal 0, which updateCarInfo
                        // also receives in the same position.
                        return ApiClient.register(phone, EncryptUtils.encrypt(password), name, 0, params);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject dataBean) {
                        // ResultSubscriber calls onSuccess only for successful results; the toast
                        // shows the server's message before the confirmation dialog.
                        SpecialCarActivity.this.showToast(msg);
                        DialogUtils.showDialog(SpecialCarActivity.this.mContext, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing only after the dialog is confirmed returns RESULT_OK
                                // to the caller, and the dialog is not cancelable.
                                SpecialCarActivity.this.setResult(RESULT_OK);
                                SpecialCarActivity.this.finish();
                            }
                        }, null);
                    }
                });
    }

    private void submitUpdate() {
        // Same upload-and-collect flow as submitRegister, but it ends in updateCarInfo for carId.
        Observable.just(driverLicencePath, drivingLicencePath, peopleAndCarPath, idCardPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return FileUtils.getFile(s);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        return ApiClient.uploadImage(mContext, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> strings, String s) {
                        strings.add(s);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> strings) {
                        Logger.d("--->" + strings.toString());
                        String params = buildParams(strings.toArray(new String[4]));
                        // Unlike registration, this call sends no phone or password; the car id
                        // and the built params are all it needs.
                        return ApiClient.updateCarInfo(carId, 0, params);
                    }
                })
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject dataBean) {
                        // On success the same confirmation dialog is shown, without the
                        // server-message toast that registration displays.
                        DialogUtils.showDialog(SpecialCarActivity.this.mContext, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SpecialCarActivity.this.setResult(RESULT_OK);
                                SpecialCarActivity.this.finish();
                            }
                        }, null);
                    }
                });
    }


    @OnClick({R.id.tv_action, R.id.ttlv_type, R.id.ttlv_time, R.id.ttlv_sex, R.id.ttlv_carType, R.id.tv_carNum_pre, R.id.sdv_driver_licence, R.id.sdv_driving_licence, R.id.sdv_people_and_car, R.id.sdv_id_card})
    void onClick(View view) {
        // Ids that are not listed here do nothing, so a newly bound clickable view needs its own
        // case.
        switch (view.getId()) {

            case R.id.ttlv_sex:
                showSexDialog();
                break;
            case R.id.ttlv_time:
                // The picked date both updates the label and sets licenseDate, which the submit
                // check requires to be above 0.
                DialogUtils.showDatePicker(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added for display; month 0 prints as
                        // "01". Locale.CHINA keeps the digits ASCII.
                        String text = String.format(Locale.CHINA, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                        // GregorianCalendar also takes the zero-based month, so no adjustment is
                        // needed here; the time is local midnight of that day.
                        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        licenseDate = calendar.getTimeInMillis();
                        ttlv_time.setRightText(text);
                    }
                });
                break;
            case R.id.ttlv_type:
                showCarStyleDialog();
                break;
            case R.id.ttlv_carType:
                // The request code 3 here must match the branch in onActivityResult that reads the
                // "carType" extra.
                ActivityLauncher.with(mContext).to(ChooseCarTypeActivity.class).startForResult(3);
                break;
            case R.id.tv_carNum_pre:
                ActivityLauncher.with(mContext).to(SelectCarNumberPreActivity.class).startForResult(4);
                break;
            case R.id.sdv_driver_licence:
                // Each photo target uses its own request code (0, 1, 2 and 5), and that code alone
                // tells onActivityResult which path field and view to fill.
                ActivityLauncher.with(mContext).to(SelectPhotoDialog.class).startForResult(0);
                break;
            case R.id.sdv_driving_licence:
                ActivityLauncher.with(mContext).to(SelectPhotoDialog.class).startForResult(1);
                break;
            case R.id.sdv_people_and_car:
                ActivityLauncher.with(mContext).to(SelectPhotoDialog.class).startForResult(2);
                break;
            case R.id.sdv_id_card:
                ActivityLauncher.with(mContext).to(SelectPhotoDialog.class).startForResult(5);
                break;
            case R.id.tv_action:
                // The checks run in form order and each returns after a toast, so the user only
                // sees the first missing item.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名！");
                    return;
                }
                if (sex == -1) {
                    showToast("请选择性别！");
                    return;
                }
                if (TextUtils.isEmpty(idCardNumber)) {
                    showToast("请输入身份证号！");
                    return;
                }
                if (licenseDate <= 0) {
                    showToast("请选择领证日期！");
                    return;
                }
                // The category is only accepted after a choice in showCarStyleDialog replaces the
                // "-1" value.
                if (TextUtils.equals(carStyleId, "-1")) {
                    showToast("请选择车辆类型！");
                    return;
                }
                if (TextUtils.isEmpty(carTypeId)) {
                    showToast("请选择车型！");
                    return;
                }

                // The plate number is read from the view only here, trimmed, so text entered with
                // spaces around it still passes.
                carNumber = et_cardNum.getText().toString().trim();
                if (TextUtils.isEmpty(carNumPrefix) || TextUtils.isEmpty(carNumber)) {
                    showToast("请输入正确的车牌号！");
                    return;
                }

                if (TextUtils.isEmpty(driverLicencePath)) {
                    showToast("请上传驾驶证！");
                    return;
                }
                if (TextUtils.isEmpty(drivingLicencePath)) {
                    showToast("请上传行驶证！");
                    return;
                }
                if (TextUtils.isEmpty(peopleAndCarPath)) {
                    showToast("请上传人车合影！");
                    return;
                }
                if (TextUtils.isEmpty(idCardPath)) {
                    showToast("请上传人／身份证合影！");
                    return;
                }
                // The progress indicator is shown only after every check passes and just before
                // the network chain starts.
                showProgress();
                // 1 sends an update for carId; every other type value registers a new driver.
                if (type==1){
                    submitUpdate();
                }else{
                    submitRegister();
                }
                break;
        }
    }
}
