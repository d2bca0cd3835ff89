/*
 * Part of the backend stand-in (see BackendServer): grade upgrades, their review, and messages.
 */
package backend;

class UpgradeMessageEndpoints {

    static void register(final BackendServer server) {
    }
}
