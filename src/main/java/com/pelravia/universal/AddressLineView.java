/*
 * Single-line address view: every constructor inflates R.layout.address_line_view through init,
 * and the resulting binding receives each address passed to showAddress.
 */
package com.pelravia.universal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.databinding.ViewDataBinding;

import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.universal.databinding.AddressLineViewBinding;

public class AddressLineView extends AddressBaseView {

	private AddressLineViewBinding addressLineViewBinding;

	public AddressLineView(Context context) {
		super (context);
		// init must run in every constructor; without it the binding field stays null and
		// bindAddress would fail.
		init (R.layout.address_line_view);
	}

	public AddressLineView(Context context, AttributeSet attrs) {
		super (context, attrs);
		init (R.layout.address_line_view);
	}

	public AddressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super (context, attrs, defStyleAttr);
		init (R.layout.address_line_view);
	}

	public AddressLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super (context, attrs, defStyleAttr, defStyleRes);
		init (R.layout.address_line_view);
	}

	@Override
	protected void setViewBinding (ViewDataBinding viewDataBinding) {
		// The cast holds because init is only called with address_line_view, whose binding class
		// is AddressLineViewBinding.
		addressLineViewBinding = (AddressLineViewBinding) viewDataBinding;
	}

	@Override
	protected void bindAddress (XAddress address) {
		addressLineViewBinding.setAddress (address);
	}

}
