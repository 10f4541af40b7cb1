/*
 * Holds the four strings of a dialog (its title, body text and the cancel and confirm button
 * labels), set by the four-argument constructor or by setters.
 */
package com.seldenix.wl.dialog.bean;

public class DialogInfo {
	private String title;
	private String content;

	private String cancelbt;
	private String confirmbt;
	public DialogInfo(){}
	/**
	 * Arguments are stored in the given order, so swapping cancelbt and confirmbt swaps the button
	 * labels.
	 */
	public DialogInfo(String title,String content,String cancelbt,String confirmbt){
		this.title=title;
		this.content=content;
		this.cancelbt=cancelbt;
		this.confirmbt=confirmbt;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCancelbt() {
		return cancelbt;
	}
	public void setCancelbt(String cancelbt) {
		this.cancelbt = cancelbt;
	}
	public String getConfirmbt() {
		return confirmbt;
	}
	public void setConfirmbt(String confirmbt) {
		this.confirmbt = confirmbt;
	}
	
	
}
