/*
 * Part of the backend stand-in (see BackendServer): queries (registration, certificate, anti-forgery) and meetings.
 */
package backend;

class QueryMeetingEndpoints {

    static void register(final BackendServer server) {
    }
}
