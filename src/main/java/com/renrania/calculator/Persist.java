package com.renrania.calculator;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps the history in a file in the app's files directory, one expression a line. The history
 * is read when this is created; callers call save after each change.
 */
class Persist {
	private static final String FILE_NAME = "history";
	History history = new History();
	private Context mContext;

	Persist(Context context) {
		mContext = context;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				history.enter(line);
			}
			in.close();
		} catch (IOException e) {
			// nothing saved yet
		}
	}

	void save() {
		try {
			Writer out = new OutputStreamWriter(mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), "UTF-8");
			for (HistoryEntry e : history.mEntries) {
				// the line being typed has an empty base and is not kept
				if (!"".equals(e.getBase())) {
					out.write(e.getBase() + "\n");
				}
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
