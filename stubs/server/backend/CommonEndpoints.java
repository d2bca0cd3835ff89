/*
 * Part of the backend stand-in (see BackendServer): the common data that every device loads,
 * the data versions, the catalogue and the home page's pictures; picture uploads; the pictures
 * themselves (the seed's and the uploaded ones); the agent's certificate page.
 */
package backend;

import com.renvelio.Controller.DES3;

import org.json.JSONObject;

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
        // Uploads answer in DES3 text: a picture's address, or (for the postage claims) its status too.
        server.on("/appinlet/upload", p -> DES3.encode(new JSONObject()
                .put("url", server.url() + "/files/" + p.get("image")).toString()));
        server.on("/appinlet/uploads", p -> DES3.encode((p.containsKey("image")
                ? BackendServer.status(1).put("urls", server.url() + "/upload/" + p.get("image"))
                : BackendServer.status(-1)).toString()));
        // The pictures: the seed's, in the folder that their address names (img, files, upload), and the uploaded ones.
        server.on("/img/", p -> server.seedFile("img", p.get("file")));
        for (String folder : new String[]{"files", "upload"}) {
            server.on("/" + folder + "/", p -> server.files.containsKey(p.get("file")) ? server.files.get(p.get("file"))
                    : server.seedFile(folder, p.get("file")));
        }
        server.on("/certificate", p -> {
            JSONObject user = server.user(p);
            return "<html><body><h1>授权证书</h1><p>" + user.getString("real_name") + "</p><p>证书编号："
                    + user.getString("certificate") + "</p><p>" + user.getString("grade_name") + "</p></body></html>";
        });
    }
}
