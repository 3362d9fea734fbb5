/*
 * Edits the logged-in user's personal note. onCreate loads the user record and adds a watcher that
 * updates the length counter and shows the Save button only while the text differs from the stored
 * note; then it fills the editor. The Save button and the back-press dialog both go through
 * saveNote, which reports success as 0 and updates the in-memory user. On success the screen
 * closes with a toast. On failure it stays open with a fail toast.
 */
package com.bellelin.imm.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BAModifyNoteActivity extends BABaseActivity {

    @BindView(3792)
    EditText etChangeNoteEdit;
    @BindView(4686)
    TextView tvChangeNoteLength;
    /**
     * The logged-in user's record. The watcher, the Save button and the back press all compare the
     * editor text with its note.
     */
    private BAUser self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_change_note);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_change_note_title));
        titleName.setText(R.string.im_self_item_note);

        titleRightFun1.setText(R.string.im_text_save);
        titleRightFun1.setVisibility(View.VISIBLE);

        self = BADataHelper.getUserByID(this, BALoginInfos.getInstance().getUserID());
        etChangeNoteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 chars gives 12 followed by the limit suffix.
                String count = s.length() + getString(R.string.im_change_note_limit);
                tvChangeNoteLength.setText(count);
                if (s.toString().equals(self.getNote())) {
                    titleRightFun1.setVisibility(View.GONE);
                } else {
                    titleRightFun1.setVisibility(View.VISIBLE);
                }
            }
        });

        // Setting the text fires the watcher, which then sets the counter and the Save visibility
        // for the loaded note.
        if (!TextUtils.isEmpty(self.getNote())) {
            etChangeNoteEdit.setText(BAChatSmiley.getInstance().strToSmiley(self.getNote()));
            etChangeNoteEdit.setSelection(self.getNote().length());
        } else {
            // With no note the watcher never fires, so the counter starts at 0 and Save stays
            // hidden until the user types.
            tvChangeNoteLength.setText(0 + getString(R.string.im_change_note_limit));
            titleRightFun1.setVisibility(View.GONE);
        }

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                String noteValue = etChangeNoteEdit.getText().toString();
                // A click with unchanged text does nothing. A successful save hides Save, shows a
                // toast and finishes.
                if (!noteValue.equals(self.getNote())) {
                    if (saveNote(noteValue) == 0) {
                        titleRightFun1.setVisibility(View.INVISIBLE);
                        BAToastUtils.showShortToast(R.string.im_text_save_ok);
                        finish();
                    } else {
                        BAToastUtils.showShortToast(R.string.im_text_save_fail);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        final String newNote = etChangeNoteEdit.getText().toString();
        // Leaves at once when nothing changed. The second test covers a null note with an empty
        // editor: for a null note and "", equals() alone would not match.
        if (newNote.equals(self.getNote()) || (self.getNote() == null && newNote.equals(""))) {
            super.onBackPressed();
        } else {
            // Otherwise the dialog asks whether to save. Save acts like the title button and keeps
            // the screen open if saving fails. Cancel finishes and discards the edit.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.im_modify_note_dialog)
                    .setPositiveButton(R.string.im_text_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (saveNote(newNote) == 0) {
                                titleRightFun1.setVisibility(View.INVISIBLE);
                                BAToastUtils.showShortToast(R.string.im_text_save_ok);
                                finish();
                            } else {
                                BAToastUtils.showShortToast(R.string.im_text_save_fail);
                            }
                        }
                    })
                    .setNegativeButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends only the NOTE key for the current user. Callers treat a return of 0 as success. The
     * local user object is updated only when the call succeeds.
     */
    private int saveNote(String newNote) {
        Map<String, String> map = new HashMap<>(1);
        map.put("NOTE", newNote);

        // A nonzero result leaves self unchanged, so the watcher and the back press still compare
        // against the old note.
        int result = BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map);
        if (result == 0) {
            self.setNote(newNote);
        }
        return result;
    }
}
