/*
 * Fetches one kind of server data for a control and writes it to local storage, so it can be read
 * later without a network call. downloadLocally picks a handler from the Type value. Each handler
 * calls the shared APIManager instance and passes the result to IKKStorage, which writes it as
 * JSON. Server and I/O exceptions propagate to the caller. If the second suggestion fetch fails,
 * the first file it saved stays on disk.
 */
package com.lormevik.ikk.utils;

import android.content.Context;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.server.APIManager;

import java.io.IOException;
import java.util.List;

import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.server.PFServerException;

public class ControlDownloadManager {
    /**
     * A null type matches no branch, so the call does nothing and returns normally.
     */
    public static void downloadLocally(Context context, String authToken, Type type, Long controlId) throws PFServerException, IOException {
        if (type == Type.Control) {
            handleControlRequest(context, authToken, controlId);
        } else if (type == Type.Template) {
            handleTemplateRequest(context, authToken, controlId);
        } else if (type == Type.Suggestion) {
            handleSuggestionRequest(context, authToken, controlId);
        }
    }

    /**
     * The server requests don't take the id; it is used only to name the two cache files
     * '<controlId>.<suffix>', one per suffix. These are the names
     * IKKStorage.suggestionsForIdOrEmpty and cachedSuggestions read back.
     */
    private static void handleSuggestionRequest(Context context, String authToken, Long controlId) throws PFServerException, IOException {
        List<String> shortDescriptions = APIManager.getInstance().getShortDescriptionSuggestions(authToken);
        IKKStorage.save(IKKStorage.gson.toJson(shortDescriptions), Constants.CACHE_DIRECTORY,
                controlId + "." + Constants.ISSUE_SUGGESTIONS_SUFFIX, context);

        List<String> shortRecommendations = APIManager.getInstance().getShortRecommendationSuggestions(authToken);
        IKKStorage.save(IKKStorage.gson.toJson(shortRecommendations), Constants.CACHE_DIRECTORY,
                controlId + "." + Constants.ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX, context);
    }

    private static void handleTemplateRequest(Context context, String authToken, Long controlId) throws PFServerException, IOException {
        IKKStorage.saveTemplates(context, controlId, APIManager.getInstance().getControlTemplates(authToken));
    }

    /**
     * The saved file is named from response.id through saveControl, not from the controlId
     * argument.
     */
    private static void handleControlRequest(Context context, String authToken, Long controlId) throws PFServerException, IOException {
        ControlResponse response = APIManager.getInstance().getControl(authToken, controlId);
        IKKStorage.saveControl(context, response);
    }

    public enum Type {
        Control,
        Suggestion,
        Template
    }

}
