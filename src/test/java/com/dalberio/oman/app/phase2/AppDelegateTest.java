/*
 * Checks AppDelegate.isValidEmail: a dotted domain and a plus in the local part pass, while empty
 * text, a missing domain, a space instead of @ and a domain without a dot all fail.
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

	@Test
	public void emailCheckOfLoginAndRegistration() {
		assertTrue(AppDelegate.isValidEmail("salim.harthi@mail.example.om"));
		assertTrue(AppDelegate.isValidEmail("a+b@mail.example"));
		assertFalse(AppDelegate.isValidEmail(""));
		assertFalse(AppDelegate.isValidEmail("salim@"));
		assertFalse(AppDelegate.isValidEmail("salim mail.example"));
		assertFalse(AppDelegate.isValidEmail("salim@mail"));
	}
}
