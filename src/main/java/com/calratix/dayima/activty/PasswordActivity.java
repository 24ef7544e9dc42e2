/*
 * Shows one of two forms, depending on whether a non-empty password is stored. Every action ends
 * in savePassword, which deletes all MiMa rows and saves a single new one, so at most one password
 * row exists. twice and oldMatches check the input, show their own toast and return false to stop
 * the action.
 */
package com.calratix.dayima.activty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.util.ToastTool;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.tool.MiMa;

import org.litepal.crud.DataSupport;

/**
 * The lock's password: set it (typed twice) when there is none; otherwise change it or turn the
 * lock off, both with the old one. An empty password means no lock.
 */
public class PasswordActivity extends BaseActivity {
    private EditText etPassword, etPassword2, etOld, etNew, etNew2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);
        etOld = findViewById(R.id.et_oldpassword);
        etNew = findViewById(R.id.et_newpassword);
        etNew2 = findViewById(R.id.et_newpassword2);
        // A missing row (null) and an empty string both count as unlocked.
        boolean locked = !TextUtils.isEmpty(storedPassword());
        findViewById(R.id.layout_setpassword).setVisibility(locked ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_alterpassword).setVisibility(locked ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (twice(etPassword, etPassword2)) {
                savePassword(etPassword.getText().toString(), "密码设置成功");
            }
        });
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            // The old password is checked first, so a wrong one is reported before any mismatch
            // between the two new entries.
            if (oldMatches() && twice(etNew, etNew2)) {
                savePassword(etNew.getText().toString(), "密码修改成功");
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (oldMatches()) {
                // An empty password is stored rather than the row removed, so storedPassword reads
                // back empty and the set form shows next time.
                savePassword("", "密码已关闭");
            }
        });
    }

    /**
     * The database is read on every call, so oldMatches always compares with the latest saved
     * value.
     */
    private static String storedPassword() {
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        return miMa == null ? null : miMa.getPassword();
    }

    private boolean oldMatches() {
        String old = etOld.getText().toString();
        if (TextUtils.isEmpty(old)) {
            ToastTool.showToast("请输入原密码");
            return false;
        }
        // equals is called on the typed text, so a null stored value never matches.
        if (!old.equals(storedPassword())) {
            ToastTool.showToast("原密码错误");
            return false;
        }
        return true;
    }

    private static boolean twice(EditText first, EditText second) {
        String a = first.getText().toString();
        // An empty field fails before the two are compared: "abc" and "" give the empty-input
        // toast, not the mismatch one.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(second.getText().toString())) {
            ToastTool.showToast("请输入密码");
            return false;
        }
        if (!a.equals(second.getText().toString())) {
            ToastTool.showToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    private void savePassword(String password, String message) {
        // Deleting first keeps a single row, which the findFirst lookups here and on the lock
        // screen read.
        DataSupport.deleteAll(MiMa.class);
        MiMa miMa = new MiMa();
        miMa.setPassword(password);
        miMa.save();
        ToastTool.showToast(message);
        finish();
    }
}
