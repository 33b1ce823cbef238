/*
 * Shows one person through the person_view binding inside a LinearLayout, and opens the phone
 * dialer for that person's number when the view is tapped. showPerson feeds the binding, and
 * onClick reads the person back from it.
 */
package com.pelravia.universal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.pelravia.integrator.mobile.protocol.user.XPerson;
import com.pelravia.integrator.mobile.protocol.user.XUser;
import com.pelravia.universal.databinding.PersonViewBinding;

public class PersonView extends LinearLayout implements View.OnClickListener {

    private PersonViewBinding personViewBinding;

    public PersonView(Context context) {
        super(context);
        init();
    }

    public PersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PersonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onClick(View v) {
        XPerson person = personViewBinding.getPerson();
        if(person != null) {
            String phone = person.getPhone();
            // A blank number such as "  " opens nothing; a non-blank one goes untrimmed into the
            // tel: URI, and ACTION_DIAL only fills in the dialer without placing a call.
            if (phone != null && !phone.trim().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                getContext().startActivity(intent);
            }
        }
    }

    private void init() {
        // Passing attachToRoot as true makes the inflated layout a child of this view, so every
        // constructor ends with the same content and click listener.
        personViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.person_view, this, true);
        setOnClickListener(this);
    }

    public void showPerson(XUser user) {
        // A null user, or a user whose person is null, leaves the previously bound person on
        // screen.
        if(user != null) {
            showPerson(user.getPerson());
        }
    }

    public void showPerson(XPerson person) {
        if(person != null) {
            personViewBinding.setPerson(person);
        }
    }
}
