/*
 * Drives the bank-card screen, which shows either the card on file, an empty state, or a form for
 * adding a card. On start it creates a BankCardPre presenter and asks it for the saved card; the
 * reply arrives in setBankMsg, and resetView picks which of the three layouts is visible. Adding a
 * card means filling the form, resolving the card's bank through a BIN lookup request, and
 * checking the phone with an SMS code in a popup. The SMS code is compared on the device against
 * the code the presenter returns. After a save, setSaveSuccess queries the card again, which
 * switches the screen back to the card view.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.BankMsgBean;
import cn.vallarix.piecework.android.contract.BankCardContract;
import cn.vallarix.piecework.android.contract.presenter.BankCardPre;
import cn.vallarix.piecework.android.util.DateUtils;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.card.payment.i18n.StringKey;
import io.card.payment.i18n.SupportedLocale;
import io.card.payment.i18n.locales.LocalizedStringsList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAct extends BaseAct<BankCardContract.Presenter> implements BankCardContract.View {
    @BindView(R.id.cb_check)
    CheckBox cb_check;
    private Timer timer;
    private CountDown countdown;
    @BindView(R.id.rl_no_card)
    RelativeLayout rl_no_card;
    @BindView(R.id.tv_add_card)
    TextView tv_add_card;


    // 银行卡信息
    @BindView(R.id.rl_card_msg)
    RelativeLayout rl_card_msg;
    @BindView(R.id.tv_bank_card_num)
    TextView tv_bank_card_num;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.iv_bank_icon)
    ImageView iv_bank_icon;
    @BindView(R.id.iv_bank_bg)
    ImageView iv_bank_bg;
    @BindView(R.id.iv_bank_bg_icon)
    ImageView iv_bank_bg_icon;
    // 添加 银行卡
    @BindView(R.id.ll_add_card)
    LinearLayout ll_add_card;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.tv_card_subordinate)
    EditText tv_card_subordinate;
    @BindView(R.id.iv_scanner_bank)
    ImageView iv_scanner_bank;
    @BindView(R.id.et_card_num)
    EditText et_card_num;
    @BindView(R.id.et_phone_verity)
    EditText et_phone_verity;
    @BindView(R.id.tv_binding_card)
    TextView tv_binding_card;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;

    // bar部分
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    @BindView(R.id.language)
    Spinner mLanguageSpinner;

    /**
     * Becomes "2" in resetView when the server reports no card; no other shown code reads it.
     */
    private String act_flag = "1";
    /**
     * Request code for the card.io scan; onActivityResult only handles results that carry this
     * code.
     */
    public static final int MY_SCAN_REQUEST_CODE = 10;
    /**
     * Set only when the popup code matches smsCode. Cleared by any phone edit, by the cancel
     * button and by each new code request, so bindingCard reopens the popup until the phone is
     * verified again.
     */
    private boolean isVerity = false;
    // 验证码
    private PopupWindow mPopupWindow;
    private TextView tv_phone_num;
    private TextView tv_get_version;
    private TextView tv_verity;
    private EditText et_code;
    private ImageView iv_cancel;
    /**
     * Holds the code last delivered by getCodeSuccess and is compared on the device. It stays
     * empty until a code arrives, and an empty value never passes the check in the popup.
     */
    private String smsCode = "";

    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_bank_card);
    }

    @Override
    protected void setToolbar() {
        RxView.clicks(iv_back)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> finishAct());
        //添加银行卡
        RxView.clicks(tv_sub_title)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> {
                    rl_no_card.setVisibility(View.GONE);
                    rl_card_msg.setVisibility(View.GONE);
                    ll_add_card.setVisibility(View.VISIBLE);
                    tv_title.setText("添加银行卡");
                    tv_sub_title.setVisibility(View.GONE);
                });
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The presenter must exist before initView wires the popup's request-code click and before
        // the card query runs.
        mPresenter = new BankCardPre(this);
        initView();
        mPresenter.queryBankInfo();
    }

    private void initView() {
        cb_check.setChecked(true);
        setupLanguageList();
        // The popup is built once, up front, because bindingCard reads et_code from it on every
        // attempt, even before the popup has ever been shown.
        showPhoneVerityPop();
        RxView.clicks(tv_add_card)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> {
                    rl_no_card.setVisibility(View.GONE);
                    ll_add_card.setVisibility(View.VISIBLE);
                    rl_card_msg.setVisibility(View.GONE);
                    tv_title.setText("添加银行卡");
                    tv_sub_title.setVisibility(View.GONE);
                });
        RxView.clicks(iv_scanner_bank)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> {
                    onScanPress();
                });
        RxView.clicks(tv_binding_card)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> bindingCard());
        // 手机号修改后需重新验证
        RxTextView.textChanges(et_phone_verity).compose(this.bindToLifecycle()).subscribe(text -> {
            isVerity = false;
            smsCode = "";
        });
        RxView.clicks(tv_user_agreement).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(aVoid -> {
            Intent intent = new Intent(this, BridgeWebAct.class);
            intent.putExtra("data", "agreement");
            intent.putExtra("agreement", "https://api.piecework.example/privacy/privacy.html");
            startActivity(intent);
        });


        // Losing focus on the card-number field starts the BIN lookup, which fills the bank field
        // asynchronously.
        et_card_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String cardNum = "" + et_card_num.getText().toString();
                    getCardMsg(cardNum);
                }

            }
        });
    }

    /**
     * 绑定银行卡
     */
    private void bindingCard() {
        String userName = "" + et_user_name.getText().toString();
        String subordinate = "" + tv_card_subordinate.getText().toString();
        String cardNum = "" + et_card_num.getText().toString();
        String phone = "" + et_phone_verity.getText().toString();
        // et_code comes from the popup and is sent to the presenter along with the form. A code
        // typed after a successful check is therefore passed as it stands.
        String code = "" + et_code.getText().toString();
        if (cardNum.isEmpty()) {
            showMsg("请完善银行卡信息");
            return;
        }
        // With no bank name resolved yet, the lookup is started again and this attempt ends. The
        // user must tap again after the bank field fills.
        if (subordinate.isEmpty()) {
            getCardMsg(cardNum);
            return;
        }
        if (!isVerity) {
            // The popup opens only for a non-empty, 11-digit phone entry; the number is copied
            // into the popup so the user can see which phone gets the code.
            if (!phone.isEmpty() && phone.length() == 11) {
                tv_phone_num.setText(et_phone_verity.getText().toString());
                mPopupWindow.showAtLocation(iv_back, Gravity.CENTER, 0, 0);
            } else {
                showMsg("请填写正确手机号！");
            }
            return;
        }
        if (userName.isEmpty()) {
            showMsg("请填写您的姓名！");
            return;
        }
        if (!cb_check.isChecked()) {
            showMsg("请先阅读并同意用户协议");
            return;
        }
        mPresenter.saveBankInfo(userName, cardNum, subordinate, phone, code);


    }

    /**
     * 手机验证码弹窗
     */
    private void showPhoneVerityPop() {
        // 用于PopupWindow的View
        View contentView = getLayoutInflater().inflate(R.layout.dialog_verity, null, false);
        // 创建PopupWindow对象，其中：
        // 第一个参数.是我们自定义的布局view
        // 第二个参数.是PopupWindow的宽度
        // 第三个参数.是PopupWindow的高度
        // 第四个参数.指定PopupWindow能否获得焦点
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应点击事件
        mPopupWindow.setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        mPopupWindow.setOutsideTouchable(false);

        tv_phone_num = contentView.findViewById(R.id.tv_phone_num);
        tv_get_version = contentView.findViewById(R.id.tv_get_version);
        tv_verity = contentView.findViewById(R.id.tv_verity);
        iv_cancel = contentView.findViewById(R.id.iv_cancel);
        et_code = contentView.findViewById(R.id.et_code);
        RxView.clicks(tv_verity)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> {
                    // Succeeds only if a code was received and the typed text matches it exactly;
                    // on success the popup closes and the next bindingCard call goes on to the
                    // name and agreement checks.
                    if(!smsCode.isEmpty() && smsCode.equals(et_code.getText().toString())){
                        isVerity=true;
                        showMsg("验证成功");
                        mPopupWindow.dismiss();
                    }else{
                        showMsg("请确认验证码");
                    }
                });
        RxView.clicks(iv_cancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> {
                    isVerity=false;
                    mPopupWindow.dismiss();
                });
        RxView.clicks(tv_get_version)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(aVoid -> {
                    isVerity=false;
                    // The request uses the current phone field. The reply comes back through
                    // getCodeSuccess, which stores the code and starts the resend countdown.
                    mPresenter.bankMsg(et_phone_verity.getText().toString());
                });
    }


    @Override
    public void getCodeSuccess(String code) {
        // Storing the code enables the popup's comparison; startTime then locks the resend button
        // for the countdown.
        smsCode=code;
        startTime();
    }

    /**
     * 展示是否有银行卡的信息
     *
     * @param data
     */

    @Override
    public void setBankMsg(BankMsgBean data) {
        resetView(data);
    }

    private void resetView(BankMsgBean data) {
        tv_title.setText("我的银行卡");
        tv_sub_title.setText("更换");
        // A null bean means no saved card: the empty-state layout is shown and the "更换" subtitle
        // is greyed out and disabled.
        if (data != null) {
            ll_add_card.setVisibility(View.GONE);
            rl_no_card.setVisibility(View.GONE);
            rl_card_msg.setVisibility(View.VISIBLE);
            tv_sub_title.setVisibility(View.VISIBLE);
            initBankMsg(data);
            tv_sub_title.setTextColor(getResourceColor(R.color.color_bg_yellow));
            tv_sub_title.setEnabled(true);
        } else {
            act_flag = "2";
            ll_add_card.setVisibility(View.GONE);
            rl_no_card.setVisibility(View.VISIBLE);
            rl_card_msg.setVisibility(View.GONE);
            tv_sub_title.setTextColor(getResourceColor(R.color.color_text_333333));
            tv_sub_title.setEnabled(false);

        }
    }

    private void initBankMsg(BankMsgBean data) {
        String bankName = data.bankName;
        // Maps the server's bank name to a short display name. A name matches if it contains the
        // Chinese keyword or equals the English abbreviation, ignoring case; for example "icbc"
        // becomes "工商银行". Tests run in order, so the first match wins, and unmatched names are
        // shown as they are. bankHandler uses the same table.
        if (data.bankName.contains("招商")||("CMB").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "招商银行";
        } else if (data.bankName.contains("建设")||("CCB").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "建设银行";
        } else if (data.bankName.contains("邮政")||("PSBC").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "邮政银行";
        } else if (data.bankName.contains("兴业")||("CIB").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "兴业银行";
        } else if (data.bankName.contains("浦发")||("SPDB").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "浦发银行";
        } else if (data.bankName.contains("农业")||("ABC").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "农业银行";
        } else if (data.bankName.contains("交通")||("COMM").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "交通银行";
        } else if (data.bankName.contains("工商")||("ICBC").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "工商银行";
        } else if (data.bankName.contains("中国银行")||("BOC").toLowerCase().equals(data.bankName.toLowerCase())) {
            bankName = "中国银行";
        }
        tv_bank_card_num.setText(data.cardNum);
        tv_bank_name.setText(bankName);
        Glide.with(this).load(data.imgUrl).fitCenter().into(iv_bank_bg);
        // createTime is formatted by DateUtils with spaced separators, giving text like "2020 - 01
        // - 05" after the label.
        tv_create_time.setText("最近上传日期：" + DateUtils.formatDate(data.createTime, "yyyy - MM - dd"));
    }

    @Override
    public void setSaveSuccess() {
        mPresenter.queryBankInfo();
    }

    /**
     * 启动倒计时
     */
    public void startTime() {
        // The timer runs on a daemon thread. Scheduling at the current time makes the task run at
        // once; each call creates a new Timer and CountDown pair.
        timer = new Timer(true);
        countdown = new CountDown(60);//倒计时
        timer.schedule(countdown, new Date());
    }

    /**
     * Runs the whole countdown inside a single timer run. It posts the remaining seconds to
     * timehandler once per second until the count falls below zero, and an interrupt ends it
     * early.
     */
    class CountDown extends TimerTask {
        public int secondsLeft;

        public CountDown(int secondsLeft) {
            this.secondsLeft = secondsLeft;
        }

        public void run() {
            if (timehandler == null)
                return;
            // Starting from 60, the messages 60, 59, …, 0 are sent, 61 in total, about one second
            // apart. The loop ends after 0 is sent and the value drops to -1.
            while (secondsLeft <= 60 && secondsLeft >= 0) {
                try {
                    Message message = timehandler.obtainMessage();
                    message.obj = secondsLeft;
                    timehandler.sendMessage(message);
                    // 休眠1秒
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
                secondsLeft--;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timehandler = new Handler() {
        // Runs on the main thread, so the popup's resend button can be updated here instead of on
        // the timer thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int num = (int) msg.obj;
            // While seconds remain, the button shows the count and stays disabled. At 0 it is
            // re-enabled with resend text, and the timer and task are cancelled and cleared.
            if (num > 0) {
                tv_get_version.setText(num + "s");
                tv_get_version.setEnabled(false);
            } else {
                //倒计时结束后动作
                tv_get_version.setEnabled(true);
                tv_get_version.setText("重发验证码");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (countdown != null) {
                    countdown.cancel();
                    countdown = null;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the timer reference is cleared here; the timer itself is not cancelled.
        if (timer != null) {
            timer = null;
        }
    }

    public void onScanPress() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // Sets card.io's guide color to the app's yellow, asks it to scan the expiry as well, and
        // passes the spinner's current locale name as its language.
        scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, getResourceColor(R.color.color_bg_yellow));
        scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);

        scanIntent.putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, (String) mLanguageSpinner.getSelectedItem());
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // A missing intent or a missing scan extra are both treated as a cancelled scan.
            if (result != null && result.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = result.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                // The scanned number fills the field and goes straight to the BIN lookup, so the
                // bank field fills without a focus change.
                et_card_num.setText(scanResult.cardNumber);
                getCardMsg(scanResult.cardNumber);// 获取缩写银行信息

            } else {
                showMsg("扫描取消");
            }
        }
    }

    private void setupLanguageList() {
        List<String> languages = new ArrayList<String>();
        // The spinner lists the name of each locale that card.io provides. It stays on screen only
        // to choose the scanner's language.
        for (SupportedLocale<StringKey> locale : LocalizedStringsList.ALL_LOCALES) {
            languages.add(locale.getName());
        }

        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, languages);
        mLanguageSpinner.setAdapter(languageAdapter);

        // Selects "zh-Hans" by name, so the default depends on that name being in card.io's locale
        // list.
        int defaultSelectedLanguagePosition = languageAdapter.getPosition("zh-Hans");
        mLanguageSpinner.setSelection(defaultSelectedLanguagePosition);
    }

    /**
     * 获取银行卡bin 信息
     *
     * @param cardNum
     */

    private void getCardMsg(String cardNum) {
        // The HTTP call is blocking, so it runs on a new background thread. Only the response body
        // text is handed to the main thread, through bankHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 网址
                    String url = System.getProperty("piecework.binUrl", "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?cardBinCheck=true&cardNo=") + cardNum;
                    OkHttpClient client = new OkHttpClient();
                    // 创建一个Request
                    final Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Responses that are not successful, and any exception, are dropped after a
                    // stack-trace print. The bank field then stays as it was, and bindingCard will
                    // start a new lookup while it is empty.
                    if (response.isSuccessful()) {
                        Message msg = new Message();
                        msg.obj = response.body().string();
                        bankHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private Handler bankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                String jsondata = (String) msg.obj;
                try {
                    JSONObject mainObject = new JSONObject(jsondata);
                    // A missing "bank" key gives an empty string. That blanks the bank field, so
                    // bindingCard will not continue until a later lookup fills it.
                    String bank = mainObject.optString("bank", "");
                    if (bank.contains("招商")||("CMB").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "招商银行";
                    } else if (bank.contains("建设")||("CCB").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "建设银行";
                    } else if (bank.contains("邮政")||("PSBC").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "邮政银行";
                    } else if (bank.contains("兴业")||("CIB").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "兴业银行";
                    } else if (bank.contains("浦发")||("SPDB").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "浦发银行";
                    } else if (bank.contains("农业")||("ABC").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "农业银行";
                    } else if (bank.contains("交通")||("COMM").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "交通银行";
                    } else if (bank.contains("工商")||("ICBC").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "工商银行";
                    } else if (bank.contains("中国银行")||("BOC").toLowerCase().equals(bank.toLowerCase())) {
                        bank = "中国银行";
                    }
                    // Writes into the editable bank field, replacing anything the user typed
                    // there.
                    tv_card_subordinate.setText(bank);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
}
