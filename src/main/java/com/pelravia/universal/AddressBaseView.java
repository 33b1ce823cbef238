/*
 * Base for layouts that inflate a data-binding layout into themselves and show an address through
 * it. A subclass constructor calls init with its layout resource, which inflates it and hands the
 * binding to setViewBinding. showAddress then passes each non-null address to bindAddress.
 */
package com.pelravia.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelravia.integrator.mobile.protocol.common.XAddress;

abstract class AddressBaseView extends LinearLayout  {

	public AddressBaseView(Context context) {
		super (context);
	}

	public AddressBaseView(Context context, AttributeSet attrs) {
		super (context, attrs);
	}

	public AddressBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super (context, attrs, defStyleAttr);
	}

	public AddressBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super (context, attrs, defStyleAttr, defStyleRes);
	}

	public void showAddress (XAddress address) {
		// A null address is ignored, so the address bound before it stays on screen.
		if (address != null) {
			bindAddress (address);
		}
	}

	protected void init (int resource) {
		// attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
		ViewDataBinding viewDataBinding = DataBindingUtil.inflate (LayoutInflater.from (getContext ()), resource, this, true);
		setViewBinding (viewDataBinding);
	}

	protected abstract void setViewBinding (ViewDataBinding viewDataBinding);

	protected abstract void bindAddress (XAddress address);

}
