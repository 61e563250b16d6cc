/*
 * Watches the SMS content provider and, on each change, finds the newest inbox message from the
 * past five minutes whose body contains any of the given tags. It then reports the first run of
 * four to eight digits in that message to the listener. Changes only arrive between
 * registerSMSObserver and unregisterSMSObserver, and the handler given to the constructor decides
 * which thread onChange runs on.
 */
package com.aldavio.scar;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentObserver extends ContentObserver {

	/**
	 * Greedy, so the first eight digits of a longer run win: "1234567890" yields "12345678".
	 */
	private static final Pattern CODE = Pattern.compile("\\d{4,8}");
	private final Context context;
	private final String[] tags;
	private final ReceiveListener callback;

	public SmsContentObserver(Handler handler, Context context, String[] tags, ReceiveListener callback) {
		super(handler);
		this.context = context;
		this.tags = tags;
		this.callback = callback;
	}

	public void registerSMSObserver() {
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this);
	}

	public void unregisterSMSObserver() {
		context.getContentResolver().unregisterContentObserver(this);
	}

	// the newest inbox message of the last 5 minutes that contains one of the tags
	@Override
	public void onChange(boolean selfChange) {
		StringBuilder where = new StringBuilder("date > " + (System.currentTimeMillis() - 5 * 60 * 1000));
		String[] args = new String[tags.length];
		// With tags {"A","B"} the clause becomes "date > t AND (body LIKE ? OR body LIKE ?)" with
		// args "%A%" and "%B%". An empty tag array leaves only the date filter, so any recent
		// message qualifies.
		for (int i = 0; i < tags.length; i++) {
			where.append(i == 0 ? " AND (" : " OR ").append("body LIKE ?");
			args[i] = "%" + tags[i] + "%";
		}
		if (tags.length > 0)
			where.append(")");
		String code = null;
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, where.toString(), args, "date DESC");
		if (cursor != null) {
			// Only the newest row is examined. If it holds no digit run, code stays null even when
			// an older row would match.
			if (cursor.moveToFirst()) {
				Matcher matcher = CODE.matcher(cursor.getString(0));
				if (matcher.find())
					code = matcher.group();
			}
			cursor.close();
		}
		// Fires on every change, including when nothing matched, so the listener must accept null.
		callback.onReceived(code);
	}
}
