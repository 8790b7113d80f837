/*
 * Drives two forms that post to the server. For each, it checks that empty input is refused with a
 * toast and that the server store keeps what was sent. Feedback is reached through the settings
 * screen. The evaluation screen is launched directly, with the order and courier extras. Each real
 * submit goes through tapLater, so the button's guard against quick repeat taps does not drop it.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderEvaluationActivity;

import org.junit.Test;

import stubserver.StubServer;

/** Feedback from the settings, and an order's evaluation: the server keeps what was sent, refuses empty input. */
public class FeedbackTest extends OldAppTest {

    @Test
    public void feedbackAndEvaluationAreKept() {
        Activity set = open(personal(), R.id.person_setting_layout);
        set.findViewById(R.id.activity_user_set_feedbacklay).performClick();
        Activity feedback = next();
        // First tap is made with the field empty: only the prompt toast is expected, and the test
        // goes on without waiting.
        feedback.findViewById(R.id.feedback_btn).performClick();
        assertEquals("请输入您的意见或建议", toast());
        type(feedback, R.id.feedback_edit, "希望增加夜间配送");
        tapLater(feedback.findViewById(R.id.feedback_btn));
        // The screen finishing is taken as the sign that the submit is done, so the stored record
        // is read only after that.
        await(feedback::isFinishing);
        // get(0) relies on this being the only suggestion in the server store for this run.
        JSONObject kept = StubServer.store().all("oldSuggestions").get(0);
        assertEquals("希望增加夜间配送", kept.getString("content"));
        // The form must send the type as the string "2".
        assertEquals("2", kept.getString("type"));
        // no screen opens the evaluation: it is started as its callers would, with the order
        Activity evaluation = launch(OrderEvaluationActivity.class, new Intent().putExtra("orderId", "O2001")
                .putExtra("deliveryId", "D1").putExtra("deliveryname", "配送员小刘").putExtra("deliveryphone", "13700000001"));
        // Submit without a rating: the rating prompt toast is expected instead of a request.
        tapLater(evaluation.findViewById(R.id.evaluation_commit));
        assertEquals("请为本次服务评分", toast());
        ((RatingBar) evaluation.findViewById(R.id.evaluation_ratingbar)).setRating(4);
        type(evaluation, R.id.evaluation_edittext, "送货很准时");
        tapLater(evaluation.findViewById(R.id.evaluation_commit));
        await(evaluation::isFinishing);
        kept = StubServer.store().all("oldEvaluations").get(0);
        assertEquals(4, kept.getIntValue("score"));
        assertEquals("送货很准时", kept.getString("content"));
        // The finishing activity's views can still be read; their text must contain this character
        // after the rated submit.
        assertTrue(texts(evaluation).contains("好"));
    }
}
