/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the
 * configuration the service would send; status 0 means the lock screen is off.
 */
package jhucc;

public class LockConfig {

    public int status;
}
