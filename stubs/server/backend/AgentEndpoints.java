/*
 * Part of the backend stand-in (see BackendServer): the agent's profile, addresses, passwords, agency network, upgrades and messages.
 */
package backend;

class AgentEndpoints {

    static void register(final BackendServer server) {
    }
}
