/*
 * Part of the backend stand-in (see BackendServer): the agent's profile, settings, passwords, invitations and agency network.
 */
package backend;

class AgentEndpoints {

    static void register(final BackendServer server) {
    }
}
