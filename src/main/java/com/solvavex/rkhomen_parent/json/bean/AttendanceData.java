package com.solvavex.rkhomen_parent.json.bean;

/**
 * One attendance record (row of AttendanceList). attendanceStatus "1" clocked in, "2" leave all day,
 * "3" morning, "4" afternoon; titletype "1" personal, "2" sick; times are "/Date(ms+0800)/".
 */
public class AttendanceData {
	private String attendanceStatus;
	private String addDateTime;
	private String temperature;
	private String health;
	private String staffAddTime;
	private String staffName;
	private String titletype;
	private String attendanceTitle;

	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public String getAddDateTime() {
		return addDateTime;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getHealth() {
		return health;
	}

	public String getStaffAddTime() {
		return staffAddTime;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getTitletype() {
		return titletype;
	}

	public String getAttendanceTitle() {
		return attendanceTitle;
	}
}
