/*
 * Lets the user tick any number of reasons from a list, and on OK reports the ticked ones as one
 * string, each followed by a comma: with "A" and "C" ticked it reports "A,C,". Each reason is held
 * in a ReasonDialogBean whose select flag is "0" or "1". setReasons resets every flag to "0", row
 * taps toggle them, and OK reads them in list order. The prompt and reasons must be set before the
 * first show, because onCreate copies them into the views only once.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.delivery.ReasonDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 退回原因对话框: several reasons may be ticked; OK reports them joined, each followed by ",".
 */
public class ReasonDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface ReasonDialogListener {
        void onReasonConfirm(String reason);
    }

    private String prompt;
    /**
     * Kept in the same order as the list rows, so a tapped row's position indexes straight into
     * this list.
     */
    private final List<ReasonDialogBean> reasons = new ArrayList<ReasonDialogBean>();
    private ReasonDialogListener listener;

    public ReasonDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Replaces any earlier reasons with unticked ones; the list must not be null, or the loop
     * throws.
     */
    public void setReasons(List<String> list) {
        reasons.clear();
        for (String text : list) {
            ReasonDialogBean bean = new ReasonDialogBean();
            bean.setReasons(text);
            bean.setIsSelect("0");
            reasons.add(bean);
        }
    }

    public void setListener(ReasonDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reason);
        ((TextView) findViewById(R.id.reason_prompt)).setText(prompt);
        List<String> texts = new ArrayList<String>();
        for (ReasonDialogBean bean : reasons) {
            texts.add(bean.getReasons());
        }
        ListView listView = (ListView) findViewById(R.id.reason_list);
        // The adapter holds only the reason texts; the ticked state lives in the beans.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, texts));
        listView.setOnItemClickListener(this);
        findViewById(R.id.reason_ok).setOnClickListener(this);
        findViewById(R.id.reason_cancel).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReasonDialogBean bean = reasons.get(position);
        // Flips the flag: "1" becomes "0", and anything else, including "0", becomes "1".
        bean.setIsSelect("1".equals(bean.getIsSelect()) ? "0" : "1");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reason_ok) {
            // With nothing ticked, the listener is still called, and it receives an empty string.
            StringBuilder reason = new StringBuilder();
            for (ReasonDialogBean bean : reasons) {
                if ("1".equals(bean.getIsSelect())) {
                    reason.append(bean.getReasons()).append(",");
                }
            }
            dismiss();
            if (listener != null) {
                listener.onReasonConfirm(reason.toString());
            }
        } else {
            dismiss();
        }
    }
}
