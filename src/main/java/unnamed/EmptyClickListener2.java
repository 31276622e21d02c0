/*
 * Does nothing on click; registering it makes the input container consume taps.
 */
package unnamed;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener{
	final CircleDetailView owner;
	EmptyClickListener2(CircleDetailView outer) {owner = outer;}
	@Override
	public void onClick(View view) { }
}
