/*
 * Part of the backend stand-in (see BackendServer): the common data that every device loads,
 * the data versions, the catalogue and the home page's pictures.
 */
package backend;

class CommonEndpoints {

    static void register(final BackendServer server) {
        server.on("/appinlet/Common_versions", params -> BackendServer.status(1)
                .put("info", server.data.getJSONObject("versions")));
        server.on("/appinlet/Common_datas", params -> {
            String type = params.get("data_type");
            if ("product".equals(type)) {
                return BackendServer.status(1).put("info", server.table("brands"));
            }
            if ("home".equals(type)) {
                return BackendServer.status(1).put("info", server.data.getJSONObject("home"));
            }
            return BackendServer.fail(0, "unknown data_type");
        });
    }
}
