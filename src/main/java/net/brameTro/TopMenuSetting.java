/*
 * Declares an entry point whose main method does nothing when run.
 */
package net.brameTro;

public class TopMenuSetting {
	public static void main(String args[]){
	}
}
