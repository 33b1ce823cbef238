/*
 * Shows an address through data binding like the line variant and opens it in Google Maps when
 * tapped. init is extended so the view becomes its own click listener. onClick builds a one-line
 * text from the binding's current address and sends it as a map search.
 */
package com.pelravia.universal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.universal.databinding.AddressViewBinding;

public class AddressView extends AddressBaseView implements View.OnClickListener {

	private AddressViewBinding addressViewBinding;

	public AddressView(Context context) {
		super (context);
		init (R.layout.address_view);
	}

	public AddressView(Context context, AttributeSet attrs) {
		super (context, attrs);
		init (R.layout.address_view);
	}

	public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super (context, attrs, defStyleAttr);
		init (R.layout.address_view);
	}

	public AddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super (context, attrs, defStyleAttr, defStyleRes);
		init (R.layout.address_view);
	}

	@Override
	protected void setViewBinding (ViewDataBinding viewDataBinding) {
		addressViewBinding = (AddressViewBinding) viewDataBinding;
	}

	@Override
	protected void bindAddress (XAddress address) {
		addressViewBinding.setAddress (address);
	}

	@Override
	protected void init (int resource) {
		super.init (resource);
		// Every constructor calls init, so each instance listens to its own clicks.
		setOnClickListener (this);
	}

	@Override
	public void onClick (View v) {
		StringBuilder addressString = new StringBuilder();
		// Read back from the binding, so it stays null until showAddress has received a non-null
		// address, and until then a tap does nothing.
		XAddress address = addressViewBinding.getAddress ();

		if (address != null) {
			// Each missing part is skipped together with its separator; for line1 "Main St 1", no
			// line2, postal code "1234" and city "Town" the text is "Main St 1, 1234 Town".
			addressString.append (address.getLine1 ()!=null?address.getLine1 ():"");
			addressString.append (address.getLine1 ()!=null?", ":"");
			addressString.append (address.getLine2 ()!=null?address.getLine2 ():"");
			addressString.append (address.getLine2 ()!=null?", ":"");
			addressString.append (address.getPostalCode ()!=null?address.getPostalCode ():"");
			addressString.append (address.getPostalCode ()!=null?" ":"");
			addressString.append (address.getCity ()!=null?address.getCity ():"");

			// geo:0,0 with a q parameter makes the map search for the address text instead of
			// showing fixed coordinates. The text is URI-encoded, leaving spaces and commas as they are.
			Uri gmmIntentUri = Uri.parse("geo:0,0?q="+Uri.encode(addressString.toString(), " ,"));

			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			// Limiting the intent to the Google Maps package means startActivity throws
			// ActivityNotFoundException when that app is not installed.
			mapIntent.setPackage("com.google.android.apps.maps");
			getContext().startActivity(mapIntent);
		}
	}
}
