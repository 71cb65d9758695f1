/*
 * Lists running app processes with their label, icon and share of total memory. onCreate reads the
 * running processes and keeps those whose package info resolves, recording their pids. It then
 * fetches memory info for those pids and sums their total PSS. CustomAdapter shows each process's
 * PSS as a percentage of that sum. The name, icon, pid and memory arrays share indexes, so row i,
 * appnamecommon[i] and memoryInfos[i] describe the same process.
 */
package com.sg.bribevia.batteryusagestatistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class LoadingInfo extends Activity {
	private ListView list;
	private ActivityManager mActivityManager;
	private PackageManager mPackageManager;
	private ActivityManager.RunningAppProcessInfo info;
	private Drawable mDrawable, appiconcommon[];
	/**
	 * Sum of total PSS over the listed processes; it is the denominator for every row's
	 * percentage.
	 */
	private double totalSize=0;
	private CharSequence mCharSeq;
	private int counter = 0, total, processIndex = 0, nameCount = 0;
	private List<?> processes;
	private TextView textappnamecommon, textappusagecommon;
	private Debug.MemoryInfo[] memoryInfos;
	private int[] pids;
	private String appnamecommon[];
	private ImageView imagecommon;
	String Tag = "LoadingInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_test);
		list = findViewById(R.id.listID);
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		mPackageManager = getPackageManager();
		processes = mActivityManager.getRunningAppProcesses();
		total = processes.size();
		appnamecommon = new String[total];
		appiconcommon = new Drawable[total];
		// pid of each listed app, kept at the same index as its name
		int[] appPids = new int[total];
		processIndex = 0;
		// Fetch running processes details
		while (processIndex < total) {
			info = (ActivityManager.RunningAppProcessInfo) processes.get(processIndex);
			// A process name that is not an installed package name makes getApplicationInfo throw;
			// the exception is swallowed, so that process is skipped and its slot left empty.
			try {
				mCharSeq = mPackageManager
						.getApplicationLabel(mPackageManager.getApplicationInfo(
								info.processName, PackageManager.GET_META_DATA));
				mDrawable = mPackageManager
						.getApplicationIcon(mPackageManager.getApplicationInfo(
								info.processName, PackageManager.GET_META_DATA));
				if (mCharSeq.toString() == null) {
					++counter;
					--total;
				} else {
					// Entries are packed at nameCount rather than processIndex, so filled slots
					// are contiguous from index 0 and the empty ones sit at the end.
					appnamecommon[nameCount] = mCharSeq.toString();
					appiconcommon[nameCount] = mDrawable;
					appPids[nameCount] = info.pid;
					nameCount++;
				}
			} catch (Exception e) {
			}
			processIndex++;
		}
		// counter gains one per empty name slot, so total - counter is the number of listed apps.
		for (int i = 0; i < appnamecommon.length; i++) {
			if (appnamecommon[i] == null)
				counter++;
		}
		// Rows are drawn only after onCreate returns, and by then memoryInfos and totalSize are
		// filled in.
		list.setAdapter(new CustomAdapter(this));
		memoryInfos = new Debug.MemoryInfo[total - counter];
		pids = new int[total - counter];
		for (int i = 0; i < (total - counter); i++) {
			try {
				pids[i] = appPids[i];
			} catch (Exception e) {
			}
		}
		// The returned array follows the order of pids, which keeps memoryInfos aligned with the
		// name and icon arrays.
		memoryInfos = mActivityManager.getProcessMemoryInfo(pids);
		for(int i=0;i<total-counter;i++){
			totalSize += memoryInfos[i].getTotalPss();
		}
	}

	class CustomAdapter extends BaseAdapter {
		Context cntx;

		public CustomAdapter(Context cntx) {
			this.cntx = cntx;
		}

		@Override
		public int getCount() {
			return (total - counter);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is safe to reuse because icon, name and percentage are all set again
			// below.
			View view1 = convertView;
			if (view1 == null) {
				view1 = getLayoutInflater()
						.inflate(R.layout.loadinfo, null);
			}
			textappnamecommon = view1.findViewById(R.id.textappnameID);
			textappusagecommon = view1.findViewById(R.id.textappUsageID);
			imagecommon = view1.findViewById(R.id.imgappiconID);
			imagecommon.setBackgroundDrawable(appiconcommon[position]);
			textappnamecommon.setText(appnamecommon[position]);
			// For example, a PSS of 50000 out of a total of 400000 gives "12.50"; format uses the
			// default locale, so the decimal separator can be a comma.
			String a = String.format("%.2f", (memoryInfos[position].getTotalPss() *100.0 /totalSize));
			textappusagecommon.setText(a+" %");
			return view1;
		}
	}

	/**
	 * These overrides only defer to Activity; the process list is built once in onCreate and is
	 * not refreshed on resume.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
