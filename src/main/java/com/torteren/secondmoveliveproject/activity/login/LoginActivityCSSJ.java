/*
 * Runs a phone-number login screen with two modes, verification code and password, switched by one
 * text view. Clicks are checked here first. They then either go through LoginPresenter.verify,
 * whose result returns in handleLoginResponse, or go straight to requestLogin. handleLoginResponse
 * calls requestLoginCode or requestLogin depending on loginType. A successful login response is
 * handed to setUserData, which stores it through UserManager, a database row and the token
 * preference, then picks the next screen. loginType is the shared state that decides each step's
 * hint, request parameter and follow-up.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.router.AppRouter;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.activity.mine.CertificationAuditActivity;
import com.torteren.secondmoveliveproject.activity.mine.RealPersonAuthActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.login.LoginUserBean;
import com.torteren.secondmoveliveproject.presenter.LoginPresenter;
import com.torteren.secondmoveliveproject.utils.PasswordEncrypter;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.user.UserManager;
import com.torteren.secondmoveliveproject.utils.CodeCountDownTimer;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityCSSJ extends BaseActivity {

    /**
     * These values are also sent as the loginType request parameter, so password mode posts "1"
     * and code mode posts "2".
     */
    private final int mLoginTypePwd = 1;
    private final int mLoginTypeCode = 2;
    /**
     * Starts in code mode; only the tv_yzm click changes it, flipping between the two values.
     */
    private int loginType = mLoginTypeCode;

    /**
     * Replaced by a new timer each time a code is sent successfully.
     */
    private CodeCountDownTimer countDownTimer;
    private LoginPresenter loginPresenter;

    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.chckBox)
    CheckBox checkBox;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_cssj;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The presenter must exist before any click is handled, since tv_get_code and
        // password-mode tv_login both call verify on it; each verify result is passed to
        // handleLoginResponse, with this activity as the observer's owner.
        loginPresenter = new LoginPresenter();
        loginPresenter.getVerifyResult().observe(this, wrapperBean -> handleLoginResponse(wrapperBean));

    }

    // 校验通过后，密码登录直接登录，否则发送验证码
    private void handleLoginResponse(WrapperBean response) {
        // Code 0 means verification passed; any other code only shows the returned msg and sends
        // nothing.
        if (response.code == 0) {
            initNetwork();
            // verify is called from tv_get_code in code mode and from tv_login in password mode,
            // so here password mode means a login attempt and code mode means a request to send
            // the login code.
            if (loginType == mLoginTypePwd) {
                requestLogin();
            } else {
                requestLoginCode();
            }
        } else {
            ToastUtils.show(response.msg);
        }
    }

    @OnClick({R.id.tv_get_code, R.id.tv_login, R.id.tv_yinsi, R.id.tv_yonghu, R.id.tv_yzm})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Phone length is not checked on this path; an empty number or an unchecked
                // agreement box stops it before any request.
                if (TextUtils.isEmpty(getPhoneText())) {
                    ToastUtils.show("请输入手机号码");
                    return;
                }

                if (!checkBox.isChecked()) {
                    ToastUtils.show("请先勾选用户和隐私协议");
                    return;
                }
                // The result arrives in handleLoginResponse, which sends the code because
                // tv_get_code is shown only in code mode.
                loginPresenter.verify(this, getPhoneText(), "");
                break;
            case R.id.tv_login:
                // Checks run in order phone, length, code or password, agreement; the first
                // failure shows its toast and returns, e.g. a 10-digit number with a filled code
                // field stops at the length check.
                if (ObjectUtils.isEmpty(getPhoneText())) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                // A length other than 11 is rejected only when ObjectUtils.isNotEmpty(...) is also true for the text.
                if (ObjectUtils.isNotEmpty(getPhoneText()) && getPhoneText().length() != 11) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }

                if (ObjectUtils.isEmpty(getCodeText())) {
                    // The same field holds a code or a password, so the message follows loginType.
                    ToastUtils.show(loginType == mLoginTypeCode ? "验证码不能为空" : "密码不能为空");
                    return;
                }

                if (!checkBox.isChecked()) {
                    ToastUtils.show("请先同意用户和隐私协议");
                    return;
                }
                // Password mode goes through verify first and logs in from handleLoginResponse;
                // code mode logs in directly, without verify or initNetwork.
                if (loginType == mLoginTypePwd) {
                    loginPresenter.verify(this, getPhoneText(), "");
                } else {
                    requestLogin();
                }
                break;
            case R.id.tv_yinsi:
                // Both agreement links open WebViewActivity with the page address in the url extra
                // and a title extra.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
            case R.id.tv_yonghu:
                Intent intents = new Intent(this, WebViewActivity.class);
                intents.putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT);
                intents.putExtra("title", "用户协议");
                startActivity(intents);
                break;
            case R.id.tv_yzm:
                // Switching mode changes only the label, the hint and whether tv_get_code shows;
                // text already typed in etCode stays.
                if (loginType == mLoginTypeCode) {
                    loginType = mLoginTypePwd;
                    tvYzm.setText("验证码登录");
                    etCode.setHint("请输入密码");
                    tvGetCode.setVisibility(View.GONE);
                } else {
                    loginType = mLoginTypeCode;
                    tvYzm.setText("密码登录");
                    etCode.setHint("请输入验证码");
                    tvGetCode.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void requestLogin() {
        showLoading("登录中");
        // The credential key and value follow loginType: password mode sends password with
        // PasswordEncrypter.encrypt applied to the field text, and code mode sends code with the
        // trimmed text as typed.
        EasyHttp.post(BaseNetWorkAllApi.APP_login)
                .params("loginname", getPhoneText())
                .params("loginType", "" + loginType)
                .params(loginType == mLoginTypePwd ? "password" : "code", loginType == mLoginTypePwd ? PasswordEncrypter.encrypt(getCodeText()) : getCodeText())
                .params("ticket", "ticket")
                .params("randstr", "randstr")
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Loading is hidden before parsing, so on a JSONException the trace is
                        // only printed and the user sees no message.
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt throws JSONException if code is missing or not numeric, which
                            // lands in the catch below.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                // Only code 0 proceeds, and the whole raw response string, not the
                                // parsed object, is handed to setUserData.
                                setUserData(s);
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String getCodeText() {
        // Trimmed, so whitespace-only input counts as empty in the tv_login checks; in password
        // mode this text is the password.
        return etCode.getText().toString().trim();
    }

    private String getPhoneText() {
        return etPhone.getText().toString().trim();
    }

    private void requestLoginCode() {
        // Unlike requestLogin, this request does not turn on accessToken.
        showLoading();
        PostRequest stringPostRequest = EasyHttp.post(BaseNetWorkAllApi.APP_SEND_LOGIN_CODE)
                .params("loginname", getPhoneText())
                .params("ticket", "ticket")
                .params("randstr", "randstr")
                .timeStamp(true);

        stringPostRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Failures here are only logged; the user gets no toast.
                Log.i("=====code=onError==", e.getMessage() + "==");
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                Log.i("====code=onSuccess==", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // code is read as text and compared with "0".
                    if (code.equals("0")) {
                        // 60000 ms in total with 1000 ms ticks gives 60 ticks driving tvGetCode.
                        countDownTimer = new CodeCountDownTimer(LoginActivityCSSJ.this, 60000, 1000, tvGetCode);
                        countDownTimer.start();
                    }
                    // msg is shown whether or not the code was 0.
                    ToastUtils.show(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUserData(String s) {
        Gson gson = new Gson();
        // Expects data and data.user in the response, since every later line reads them without
        // null checks.
        LoginUserBean submitCertBean = gson.fromJson(s, LoginUserBean.class);
        UserManager.saveUser(LoginActivityCSSJ.this, submitCertBean);
        //构造数据库操作对象
        UserDataBeanDao mUserDataBeanDao = DaoMaster.newDevSession(getBaseContext(), "USER_DATA_BEAN").getUserDataBeanDao();

        UserDataBean dataBean = new UserDataBean();
        // This 1 is overwritten by the user's states at the later setStates call.
        dataBean.setStates(1);
        // Concatenating with "" stores each value as a String; a null object becomes the text
        // null.
        dataBean.setToken("" + submitCertBean.getData().getToken());
        dataBean.setCharmvalue("" + submitCertBean.getData().getUser().getCharmvalue());
        dataBean.setCode("" + submitCertBean.getData().getUser().getCode());
        dataBean.setCreatetime("" + submitCertBean.getData().getUser().getCreatetime());
        dataBean.setDiamonds("" + submitCertBean.getData().getUser().getDiamonds());
        dataBean.setDongtai("" + submitCertBean.getData().getUser().getDongtai());
        dataBean.setDongtaiall("" + submitCertBean.getData().getUser().getDongtaiall());
        dataBean.setEndonlinetime("" + submitCertBean.getData().getUser().getEndonlinetime());
        dataBean.setFansnumall("" + submitCertBean.getData().getUser().getFansnumall());
        dataBean.setFriendmessage("" + submitCertBean.getData().getUser().getFriendmessage());
        dataBean.setGiftfunction("" + submitCertBean.getData().getUser().getGiftfunction());
        dataBean.setGuanzhu("" + submitCertBean.getData().getUser().getGuanzhu());
        dataBean.setInvitationcode("" + submitCertBean.getData().getUser().getInvitationcode());
        dataBean.setJinbi("" + submitCertBean.getData().getUser().getJinbi());
        dataBean.setLoginname("" + submitCertBean.getData().getUser().getLoginname());
        dataBean.setMessagealert("" + submitCertBean.getData().getUser().getMessagealert());
        dataBean.setMi("" + submitCertBean.getData().getUser().getMi());
        dataBean.setNearfunction("" + submitCertBean.getData().getUser().getNearfunction());
        dataBean.setOnlinestatus("" + submitCertBean.getData().getUser().getOnlinestatus());
        dataBean.setPic("" + submitCertBean.getData().getUser().getPic());
        dataBean.setSex("" + submitCertBean.getData().getUser().getSex());
        dataBean.setShipinstate("" + submitCertBean.getData().getUser().getShipinstate());
        dataBean.setShipinzb("" + submitCertBean.getData().getUser().getShipinzb());
        dataBean.setStates(submitCertBean.getData().getUser().getStates());
        dataBean.setTeenagers("" + submitCertBean.getData().getUser().getTeenagers());
        dataBean.setUsercode("" + submitCertBean.getData().getUser().getUsercode());
        dataBean.setYinpinzb("" + submitCertBean.getData().getUser().getYinpinzb());
        // These setters take the values as returned, with no string conversion.
        dataBean.setUserId(submitCertBean.getData().getUser().getId());
        dataBean.setTengxuncode(submitCertBean.getData().getUser().getTengxuncode());
        dataBean.setFansnum(submitCertBean.getData().getUser().getFansnum());
        dataBean.setLat("" + submitCertBean.getData().getUser().getLat());
        dataBean.setLon("" + submitCertBean.getData().getUser().getLon());
        dataBean.setIswanshan(submitCertBean.getData().getUser().getIswanshan());

        // insertOrReplace writes over an existing row with the same key instead of failing.
        mUserDataBeanDao.insertOrReplace(dataBean);//登录保存用户信息

        SharedPreferencesUtils.saveString(LoginActivityCSSJ.this, "token", submitCertBean.getData().getToken());

        final LoginUserBean.DataBean.UserBean user = submitCertBean.getData().getUser();
        // iswanshan 2 is checked first and takes priority over the sex and isReal checks. This
        // branch and the three after it start another screen without finishing this one, so the
        // login screen stays underneath.
        if (submitCertBean.getData().getUser().getIswanshan() == 2) {
            startActivity(new Intent(this, PerfecttheinformationActivity.class));
        } else {
            //女性用户按实名认证状态跳转，否则进入首页
            if (user.getSex() == 2 && user.isReal == 0 && user.isConstraintRealNew == 1) {//新实名认证入口
                startActivity(new Intent(this, PerfecttheinformationActivity.class));
            } else if (user.getSex() == 2 && user.isReal == 1 && user.isConstraintRealNew == 1) {//新实名认证入口
                startActivity(new Intent(this, CertificationAuditActivity.class));
            } else if (user.getSex() == 2 && user.isReal == 3 && user.isConstraintRealNew == 1) {//新实名认证入口
                startActivity(new Intent(this, RealPersonAuthActivity.class));
            } else {
                // Only this branch finishes the login activity.
                AppRouter.toMainPage(LoginActivityCSSJ.this);
                finish();
            }
        }
    }
}
