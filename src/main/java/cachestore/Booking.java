/*
 * Holds one booking as a mutable, serializable bean of id, dog name, owner name, schedule time and
 * vcname; the full constructor fills every field through the setters.
 */
package cachestore;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The simple Booking POJO class.
 *
 */

public class Booking implements Serializable {

	private Long bookingid;
	private String dogname;
	private String ownername;
	/**
	 * The setter stores and the getter returns this same Timestamp object, so changing it from
	 * outside changes this booking.
	 */
	private Timestamp schedule;
	private String vcname;


	/**
	 * Leaves every field null.
	 */
	public Booking(){}

	/**
	 * Goes through the setters, so a subclass overriding a setter also changes construction.
	 */
	public Booking(Long id,String dname,String oname, Timestamp schedule, String cname){
		setBookingid(id);
		setDogname(dname);
		setOwnername(oname);
		setSchedule(schedule);
		setVcname(cname);
	}

	public Long getBookingid() {
		return bookingid;
	}

	public void setBookingid(Long bookingid) {
		this.bookingid = bookingid;
	}

	public String getDogname() {
		return dogname;
	}

	public void setDogname(String dogname) {
		this.dogname = dogname;
	}

	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	public Timestamp getSchedule() {
		return schedule;
	}

	public void setSchedule(Timestamp schedule) {
		this.schedule = schedule;
	}

	public String getVcname() {
		return vcname;
	}

	public void setVcname(String vcname) {
		this.vcname = vcname;
	}

}
