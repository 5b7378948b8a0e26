/*
 * Part of the stand-in for the app's web-service server (the real one can't be had here).
 */
package stubserver;

/** One web service: works its answer out from the request (a JSONObject or JSONArray). */
public interface Service {

	/** Returns a JSONObject, a JSONArray or a String, written out as the reply's body. */
	Object answer(Object request) throws Exception;
}
