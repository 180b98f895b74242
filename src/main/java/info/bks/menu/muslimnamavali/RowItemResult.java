/*
 * Holds one question with the answer given and the right answer, read and changed through plain
 * getters and setters.
 */
package info.bks.menu.muslimnamavali;

public class RowItemResult {
	
	private String que;
	private String rightans;
	private String ans;

	/**
	 * Arguments come as question, given answer, right answer.
	 */
	public RowItemResult(String que, String ans, String rightans) {
		
		this.rightans =  rightans;
		this.que = que;
		this.ans = ans;
	}
	
	public String getQue() {
		return que;
	}

	public void setQue(String que) {
		this.que = que;
	}
	
	public String getans() {
		return ans;
	}

	public void setans(String ans) {
		this.ans = ans;
	}

	public String getRightAns() {
		return rightans;
	}

	public void setRightAns(String rightans) {
		this.rightans = rightans;
	}
	

}
