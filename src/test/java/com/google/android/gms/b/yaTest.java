/*
 * Checks how ya forwards overlay-listener calls to the t it wraps and notifies its xu owner, with
 * every callback written to one shared list so their order can be compared.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.internal.overlay.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class yaTest {

	@Test
	public void passesEachCallToTheWrappedListenerThenNotifiesItsXu() {
		List<String> calls = new ArrayList<>();
		xu owner = new xu() {
			public void c() { calls.add("xu.c"); }
			public void d() { calls.add("xu.d"); }
		};
		t wrapped = new t() {
			public void d_() { calls.add("t.d_"); }
			public void e_() { calls.add("t.e_"); }
			public void f_() { calls.add("t.f_"); }
			public void g() { calls.add("t.g"); }
		};
		ya overlay = new ya(owner, wrapped);
		overlay.d_();
		overlay.e_();
		overlay.f_();
		overlay.g();
		// Only d_ and e_ reach the wrapped listener, each followed at once by one owner callback;
		// f_ and g add nothing to the list.
		assertEquals(Arrays.asList("t.d_", "xu.c", "t.e_", "xu.d"), calls);
	}
}
