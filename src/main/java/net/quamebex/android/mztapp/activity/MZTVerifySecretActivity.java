/*
 * Checks the logged-in user's answer to a security question before opening
 * MZTModifySecretActivity. The user picks a question in MZTSecretQuestionActivity, which is
 * started for a result. onActivityResult shows the chosen question's name in tvQuestion and stores
 * its code in the view's tag. On verify, submitData reads that tag and the typed answer, rejects
 * either one if empty, and posts both to the server. A successful answer opens the modify screen,
 * sets RESULT_OK and finishes this activity.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.SecretQuestion;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

public class MZTVerifySecretActivity extends MZTBaseActivity {
    /**
     * Request codes used to tell results apart in onActivityResult.
     */
    private static final int QUESTION = 1;
    private static final int NEXT_QUESTION = 2;
    TextView tvQuestion;
    EditText etAnswer;
    /**
     * Filled in initData from the stored user info; getParams reads the user id and token from it.
     */
    private MZTUserInfo MZTUserInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_verify_secret;
    }

    /**
     * The views need no setup here; the question label starts with no tag until a question is
     * chosen.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        MZTUserInfo = UserInfoUtils.getUserInfo(this);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.ViewId.ll_secret_question) {
            startSecretQuestionActivity(tvQuestion, QUESTION);
        } else if (id == R.ViewId.tv_verify) {
            submitData();
        }
    }

    /**
     * 跳转密保问题界面
     */
    private void startSecretQuestionActivity(TextView textView, int tag) {
        // The current label text and tag are passed as the preselected question, so the picker can
        // show the present choice; before any choice the tag is null.
        SecretQuestion secretQuestion = new SecretQuestion();
        secretQuestion.setDIC_NAME(textView.getText().toString().trim());
        secretQuestion.setDIC_VALUE((String) textView.getTag());
        Intent intent = new Intent(this, MZTSecretQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", secretQuestion);
        intent.putExtras(bundle);
        startActivityForResult(intent, tag);
        overridePendingTransition(R.anim.mzt_bottom_in, R.anim.mzt_bottom_silent);
    }

    /**
     * 回调事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A QUESTION result stores the chosen name as the label text and its code as the tag,
        // which submitData later sends.
        if (requestCode == QUESTION && resultCode == RESULT_OK) {
            SecretQuestion secretQuestion = (SecretQuestion) data.getSerializableExtra("info");
            tvQuestion.setText(secretQuestion.getDIC_NAME());
            tvQuestion.setTag(secretQuestion.getDIC_VALUE());
        } else if (requestCode == NEXT_QUESTION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected String getTitleName() {
        return "验证密保问题";
    }

    /**
     * 提交密保问题答案进行验证
     */
    private void submitData() {
        // The tag holds the code of the chosen question and stays null until a question is picked,
        // so the empty check below catches that case.
        String quesCode = (String) tvQuestion.getTag();
        String answer = etAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(quesCode)) {
            ToastUtils.showBad(this, "请选择密保问题");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showBad(this, "请输入密保问题答案");
            return;
        }
        showLoadingDialog("提交中");
        HashMap<String, Object> paramsMap = getParams(quesCode, answer);
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(paramsMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String data) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTVerifySecretActivity.this, getString(data));
            }

            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                BaseBean bean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (bean.isSuccess()) {
                    // The modify screen is started before this activity finishes, and RESULT_OK
                    // lets the caller know the check passed.
                    startActivity(new Intent(MZTVerifySecretActivity.this, MZTModifySecretActivity.class));
                    ToastUtils.showOk(MZTVerifySecretActivity.this, "密保验证成功！");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showBad(MZTVerifySecretActivity.this, getString(bean.getMsg()));
                }
            }
        });
    }

    /**
     * Builds the request body for service "042": user id and token at the top level, plus
     * QUESLIST, a list with one map of PASSQUES_CODE and PASSQUES_ANSWER. For example, code "Q1"
     * with answer "abc" gives QUESLIST = [{PASSQUES_CODE: "Q1", PASSQUES_ANSWER: "abc"}].
     */
    private HashMap<String, Object> getParams(String quesCode, String answer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "042");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", MZTUserInfo.getUSER_ID());
        params.put("USER_TOKEN", MZTUserInfo.getUSER_TOKEN());
        List<Map<String, String>> questionParams = new ArrayList<>();
        Map<String, String> quesInfo = new HashMap<>();
        quesInfo.put("PASSQUES_CODE", quesCode);
        quesInfo.put("PASSQUES_ANSWER", answer);
        questionParams.add(quesInfo);
        params.put("QUESLIST", questionParams);
        return params;
    }
}
