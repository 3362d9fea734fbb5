/*
 * Gives the activity_hai_human_demo screen typed fields for its views: layouts, the text input and
 * its OK button, several icons and three RecyclerViews. inflate builds the tree from the layout
 * and passes the root to bind. bind looks up each view by id in field order, takes flAll directly
 * from the FrameLayout root and hands all of them to the private constructor. The first id that
 * finds nothing aborts bind with a NullPointerException naming it, so a returned binding has every
 * field set.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class ActivityHaiHumanDemoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ConstraintLayout clLay;

  @NonNull
  public final EditText etHaiContent;

  /**
   * Same object as rootView: bind takes it from the root itself, not by id.
   */
  @NonNull
  public final FrameLayout flAll;

  @NonNull
  public final Button haiContentOk;

  @NonNull
  public final ImageView infoMore;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView keyBoard;

  @NonNull
  public final LinearLayout llHaiContent;

  @NonNull
  public final LinearLayout llSoundTip;

  @NonNull
  public final RecyclerView rvCardList;

  @NonNull
  public final RecyclerView rvHotList;

  @NonNull
  public final RecyclerView rvTalkList;

  @NonNull
  public final ImageView soundBtn;

  /**
   * Called only from bind, after every lookup succeeded; the fields are final, so they keep these
   * views for the binding's lifetime.
   */
  private ActivityHaiHumanDemoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull ConstraintLayout clLay,
      @NonNull EditText etHaiContent, @NonNull FrameLayout flAll, @NonNull Button haiContentOk,
      @NonNull ImageView infoMore, @NonNull ImageView ivBack, @NonNull ImageView keyBoard,
      @NonNull LinearLayout llHaiContent, @NonNull LinearLayout llSoundTip,
      @NonNull RecyclerView rvCardList, @NonNull RecyclerView rvHotList,
      @NonNull RecyclerView rvTalkList, @NonNull ImageView soundBtn) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.clLay = clLay;
    this.etHaiContent = etHaiContent;
    this.flAll = flAll;
    this.haiContentOk = haiContentOk;
    this.infoMore = infoMore;
    this.ivBack = ivBack;
    this.keyBoard = keyBoard;
    this.llHaiContent = llHaiContent;
    this.llSoundTip = llSoundTip;
    this.rvCardList = rvCardList;
    this.rvHotList = rvHotList;
    this.rvTalkList = rvTalkList;
    this.soundBtn = soundBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHaiHumanDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaiHumanDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, so the call returns this layout's root
    // FrameLayout even when a parent is given; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_hai_human_demo, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaiHumanDemoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so a break leaves id on the failing view. Example: with
    // key_board absent, btn_layout through iv_back are found, id becomes R.id.key_board and the
    // exception names it, while the six views after it are not searched.
    missingId: {
      id = R.id.btn_layout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cl_lay;
      ConstraintLayout clLay = rootView.findViewById(id);
      if (clLay == null) {
        break missingId;
      }

      id = R.id.et_hai_content;
      EditText etHaiContent = rootView.findViewById(id);
      if (etHaiContent == null) {
        break missingId;
      }

      // Taken from the root without a lookup; the cast throws ClassCastException if the layout's
      // top element is not a FrameLayout, before the remaining ids are checked.
      FrameLayout flAll = (FrameLayout) rootView;

      id = R.id.hai_content_ok;
      Button haiContentOk = rootView.findViewById(id);
      if (haiContentOk == null) {
        break missingId;
      }

      id = R.id.info_more;
      ImageView infoMore = rootView.findViewById(id);
      if (infoMore == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.key_board;
      ImageView keyBoard = rootView.findViewById(id);
      if (keyBoard == null) {
        break missingId;
      }

      id = R.id.ll_hai_content;
      LinearLayout llHaiContent = rootView.findViewById(id);
      if (llHaiContent == null) {
        break missingId;
      }

      id = R.id.ll_sound_tip;
      LinearLayout llSoundTip = rootView.findViewById(id);
      if (llSoundTip == null) {
        break missingId;
      }

      id = R.id.rv_card_list;
      RecyclerView rvCardList = rootView.findViewById(id);
      if (rvCardList == null) {
        break missingId;
      }

      id = R.id.rv_hot_list;
      RecyclerView rvHotList = rootView.findViewById(id);
      if (rvHotList == null) {
        break missingId;
      }

      id = R.id.rv_talk_list;
      RecyclerView rvTalkList = rootView.findViewById(id);
      if (rvTalkList == null) {
        break missingId;
      }

      id = R.id.sound_btn;
      ImageView soundBtn = rootView.findViewById(id);
      if (soundBtn == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor's first argument, so rootView and flAll
      // hold one object.
      return new ActivityHaiHumanDemoBinding((FrameLayout) rootView, btnLayout, clLay, etHaiContent,
          flAll, haiContentOk, infoMore, ivBack, keyBoard, llHaiContent, llSoundTip, rvCardList,
          rvHotList, rvTalkList, soundBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
