/*
 * Compares the typed text with the password in the first MiMa row and, on a match, opens the main
 * screen and finishes, so Back does not return to the lock. Empty input and a wrong password get
 * different toasts, and with no MiMa row every non-empty input counts as wrong.
 */
package com.calratix.dayima.activty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.util.ToastTool;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.tool.MiMa;

import org.litepal.crud.DataSupport;

/**
 * The lock screen: the stored password opens the main screen.
 */
public class LogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log2);
        EditText etLogpass = findViewById(R.id.et_logpass);
        findViewById(R.id.openPassWord).setOnClickListener(v -> {
            String input = etLogpass.getText().toString();
            // The row is read on each tap, so a password saved since this screen opened applies at
            // once.
            MiMa miMa = DataSupport.findFirst(MiMa.class);
            if (TextUtils.isEmpty(input)) {
                ToastTool.showToast("请输入密码");
            } else if (miMa == null || !input.equals(miMa.getPassword())) {
                ToastTool.showToast("密码错误");
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });
    }
}
