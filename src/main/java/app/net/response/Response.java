/*
 * Base for parsed results; its string fields start as "0", "", "false" and "".
 */
package app.net.response;

public abstract class Response {

	public String code = "0";
	public String message = "";
	public String success = "false";
	public String data = "";

	public void deliver(Object result) {
		
	}
	
}
