/*
 * Lets the user choose three different security questions, type an answer for each and send them
 * to the server in one request. Each question slot is a TextView whose text shows the question
 * name and whose tag holds its code. A tap on a slot opens the picker with the slot number as
 * request code, and onActivityResult writes the picked question back into that slot unless another
 * slot already holds it. Submitting checks all six inputs and posts them with the stored user's id
 * and token. On success it marks that user as having security questions set, saves the user and
 * closes with RESULT_OK.
 */
package net.quamebex.android.mztapp.activity;

import android.app.Activity;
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

public class MZTModifySecretActivity extends MZTBaseActivity {

	/**
	 * Slot numbers, used both as the request code sent to the picker and to tell which slot a
	 * returned result belongs to.
	 */
	private static final int QUESTION1 = 1;

	private static final int QUESTION2 = 2;

	private static final int QUESTION3 = 3;
	TextView tvQuestion1;
	EditText etAnswer1;
	TextView tvQuestion2;
	EditText etAnswer2;
	TextView tvQuestion3;
	EditText etAnswer3;
	/**
	 * Stored user loaded in initData; getParams reads its id and token and the success handler
	 * updates and saves it, so it must be loaded before any submit.
	 */
	private MZTUserInfo MZTUserInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.mzt_activity_modify_secret;
	}

	@Override
	protected String getTitleName() {
		return "密保问题设置";
	}

	@Override
	protected void initData() {
		MZTUserInfo = UserInfoUtils.getUserInfo(MZTModifySecretActivity.this);
	}

	@Override
	protected void initView() {

	}

	/**
	 * Click handler for the three slot rows and the submit button, wired up by the binding class;
	 * any other view id is ignored.
	 */
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.ViewId.ll_secret_question1) {
			startSecretQuestionActivity(tvQuestion1, QUESTION1);

		} else if (i == R.ViewId.ll_secret_question2) {
			startSecretQuestionActivity(tvQuestion2, QUESTION2);

		} else if (i == R.ViewId.ll_secret_question3) {
			startSecretQuestionActivity(tvQuestion3, QUESTION3);

		} else if (i == R.ViewId.tv_submit) {
			submitData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the slot unchanged.
		if (resultCode == Activity.RESULT_OK) {
			SecretQuestion question = (SecretQuestion) data.getSerializableExtra("info");
			// A duplicate pick is rejected with a toast and the slot keeps its old question, for
			// example choosing in slot 2 the code already held in slot 1's tag.
			if (hasSelected(question, requestCode)) {
				ToastUtils.showBad(this, "该密保问题已选择！");
				return;
			}
			if (requestCode == QUESTION1) {
				tvQuestion1.setText(question.getDIC_NAME());
				tvQuestion1.setTag(question.getDIC_VALUE());
			} else if (requestCode == QUESTION2) {
				tvQuestion2.setText(question.getDIC_NAME());
				tvQuestion2.setTag(question.getDIC_VALUE());
			} else if (requestCode == QUESTION3) {
				tvQuestion3.setText(question.getDIC_NAME());
				tvQuestion3.setTag(question.getDIC_VALUE());
			}

		}
	}

	/**
	 * 跳转获取密保问题
	 *
	 * @param tvQuestion 密保问题view
	 * @param code       请求码
	 */
	private void startSecretQuestionActivity(TextView tvQuestion, int code) {
		// The slot's current name and code travel to the picker in the "info" extra, so the picker
		// can see what this slot already holds.
		SecretQuestion question = new SecretQuestion();
		question.setDIC_NAME(tvQuestion.getText().toString().trim());
		question.setDIC_VALUE((String) tvQuestion.getTag());
		Intent intent = new Intent(MZTModifySecretActivity.this, MZTSecretQuestionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", question);
		intent.putExtras(bundle);
		// The code comes back to onActivityResult as requestCode, which is how the result finds
		// its slot.
		startActivityForResult(intent, code);
		overridePendingTransition(R.anim.mzt_bottom_in, R.anim.mzt_bottom_silent);
	}

	/**
	 * 判断密保问题是否已经选择
	 *
	 * @param question 密保问题对象
	 * @param code     请求码
	 * @return 是否改密保问题已选择
	 */
	private boolean hasSelected(SecretQuestion question, int code) {
		// Compares only the other two slots' codes, so picking the same question again in its own
		// slot is allowed.
		if (question == null) return false;

		if (code == QUESTION1) {

			if (getString((String) tvQuestion2.getTag()).equals(question.getDIC_VALUE())) return true;

			if (getString((String) tvQuestion3.getTag()).equals(question.getDIC_VALUE())) return true;

		} else if (code == QUESTION2) {
			if (getString((String) tvQuestion1.getTag()).equals(question.getDIC_VALUE())) return true;

			if (getString((String) tvQuestion3.getTag()).equals(question.getDIC_VALUE())) return true;

		} else if (code == QUESTION3) {
			if (getString((String) tvQuestion1.getTag()).equals(question.getDIC_VALUE())) return true;

			if (getString((String) tvQuestion2.getTag()).equals(question.getDIC_VALUE())) return true;
		}
		return false;
	}

	/**
	 * 提交密保问题
	 */
	private void submitData() {
		//获取密保问题以及答案
		String question1 = (String) tvQuestion1.getTag();
		String answer1 = etAnswer1.getText().toString().trim();
		// Checks run slot by slot, question before answer, and stop at the first empty value with
		// a matching toast; answers are trimmed, so an answer of only spaces counts as empty.
		if (TextUtils.isEmpty(question1)) {
			ToastUtils.showBad(this, "请选择密保问题1");
			return;
		}
		if (TextUtils.isEmpty(answer1)) {
			ToastUtils.showBad(this, "请输入密保问题1答案");
			return;
		}

		String question2 = (String) tvQuestion2.getTag();
		String answer2 = etAnswer2.getText().toString().trim();
		if (TextUtils.isEmpty(question2)) {
			ToastUtils.showBad(this, "请选择密保问题2");
			return;
		}
		if (TextUtils.isEmpty(answer2)) {
			ToastUtils.showBad(this, "请输入密保问题2答案");
			return;
		}
		String question3 = (String) tvQuestion3.getTag();
		String answer3 = etAnswer3.getText().toString().trim();
		if (TextUtils.isEmpty(question3)) {
			ToastUtils.showBad(this, "请选择密保问题3");
			return;
		}
		if (TextUtils.isEmpty(answer3)) {
			ToastUtils.showBad(this, "请输入密保问题3答案");
			return;
		}

		// The dialog is hidden in both callbacks, so a finished request removes it whether it
		// failed or succeeded.
		showLoadingDialog("提交中");
		HashMap<String, Object> postMap = getParams(
				question1, answer1, question2, answer2, question3, answer3
		);

		new MZTOkHttp().postMap(postMap, new MZTOkHttp.OnPostListener() {

			@Override
			public void onFailure(String result) {
				hideLoadingDialog();
				ToastUtils.showBad(MZTModifySecretActivity.this, getString(result));
			}

			@Override
			public void onSuccess(String result) {
				hideLoadingDialog();
				// Success depends on the flag in the parsed body, not only on the request
				// completing; a rejected request shows the server's message instead.
				BaseBean bean = (BaseBean) JsonUtils.toObject(result, BaseBean.class);
				if (bean.isSuccess()) {
					ToastUtils.showOk(MZTModifySecretActivity.this, "密保设置成功！");
					// Marks the locally saved user as having security questions configured and
					// persists it before returning RESULT_OK to the caller.
					MZTUserInfo.setUSER_CONFIGPASS(1);
					UserInfoUtils.setUserInfo(MZTModifySecretActivity.this, MZTUserInfo);

					setResult(Activity.RESULT_OK);
					finish();
				} else {
					ToastUtils.showBad(MZTModifySecretActivity.this, getString(bean.getMsg()));
				}
			}
		});
	}

	/**
	 * 获取密保设置时的请求参数
	 *
	 * @param question1 密保问题1
	 * @param answer1   答案1
	 * @param question2 密保问题2
	 * @param answer2   答案2
	 * @param question3 密保问题3
	 * @param answer3   答案3
	 * @return 返回请求参数
	 */
	private HashMap<String, Object> getParams(
			String question1, String answer1,
			String question2, String answer2,
			String question3, String answer3) {
		HashMap<String, Object> postMap = new HashMap<>();
		// The fixed service code and the caller code select the call; the user's id and token
		// identify who is making it.
		postMap.put("INVOKESERVICE_CODE", "005");
		postMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
		postMap.put("USER_ID", MZTUserInfo.getUSER_ID());
		postMap.put("USER_TOKEN", MZTUserInfo.getUSER_TOKEN());
		// QUESLIST holds one map per slot in slot order, each with the question code and answer,
		// for example [{PASSQUES_CODE: code1, PASSQUES_ANSWER: answer1}, then slot 2, then slot
		// 3].
		List<Map<String, String>> list = new ArrayList<>();
		Map<String, String> map1 = new HashMap<>();
		map1.put("PASSQUES_CODE", question1);
		map1.put("PASSQUES_ANSWER", answer1);
		list.add(map1);
		Map<String, String> map2 = new HashMap<>();
		map2.put("PASSQUES_CODE", question2);
		map2.put("PASSQUES_ANSWER", answer2);
		list.add(map2);
		Map<String, String> map3 = new HashMap<>();
		map3.put("PASSQUES_CODE", question3);
		map3.put("PASSQUES_ANSWER", answer3);
		list.add(map3);
		postMap.put("QUESLIST", list);
		return postMap;
	}


}
