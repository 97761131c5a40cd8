/*
 * Routes replies by command number to handlers that apply each successful result to local storage
 * and then deliver the response. Label-set, notice-remove and kind-set handlers act only on a 200
 * code. They recover the request that produced the response through getRequest and apply its key,
 * value or kind. File-list, item and entry handlers parse or save data and update cache expiry or
 * versions. Every handler calls deliver, on failure as well as on success, but unmatched command
 * numbers fall through silently and get no delivery.
 */
package app.stats;

import app.stats.AppContext;
import app.files.FileCursor;
import app.files.FileRecord;
import app.files.FileStore;
import app.stats.ProtoKind;
import app.stats.Settings2;
import app.stats.ChannelRef;
import app.stats.EntryRef;
import app.stats.ItemRef;
import app.stats.ToggleLabel;
import app.stats.ToggleNotice;
import app.stats.Block;
import app.net.response.reply.EntryRefResponse;
import app.net.response.reply.FileListResponse;
import app.net.response.reply.ItemRefResponse;
import app.net.response.reply.StatusResponse;
import app.stats.BaseHandler;
import app.proto.wire.model.ProtoMessage;
import im.msg.report.CacheManager;

import java.util.ArrayList;

public class ResultDispatcher extends BaseHandler {
    @Override
    public void handle(Block block) {
        // No default branch: a command outside 3, 5, 7, 10, 13 and 15 is neither stored nor
        // delivered.
        switch (block.getCommand()) {
            case 3:
                handleLabelSet((StatusResponse) block);
                break;
            case 5:
                handleNoticeRemove((StatusResponse) block);
                break;
            case 7:
                handleFileList((FileListResponse) block);
                break;
            case 10:
                handleItemRef((ItemRefResponse) block);
                break;
            case 13:
                handleKindSet((StatusResponse) block);
                break;
            case 15:
                handleEntryRef((EntryRefResponse) block);
                break;
        }
    }

    public final void handleLabelSet(StatusResponse statusResponse) {
        if (statusResponse.getCode() == 200) {
            // The key and value come from the originating request, not from the response, which
            // carries only a status.
            ToggleLabel toggleLabel = (ToggleLabel) (getRequest((Block) statusResponse));
            // add here mirrors remove in handleNoticeRemove, both keyed by the request's key and
            // value.
            FileStore.add(toggleLabel.getKey(), toggleLabel.getValue());
        }
        // Delivered with no payload whatever the code, so callers learn the outcome from the
        // response itself.
        deliver((Block) statusResponse, null);
    }

    public final void handleNoticeRemove(StatusResponse statusResponse) {
        if (statusResponse.getCode() == 200) {
            ToggleNotice toggleNotice = (ToggleNotice) (getRequest((Block) statusResponse));
            FileStore.remove(toggleNotice.getKey(), toggleNotice.getValue());
        }
        deliver((Block) statusResponse, null);
    }

    public final void handleKindSet(StatusResponse statusResponse) {
        if (statusResponse.getCode() == 200) {
            // The request's kind is marked updated before it is saved, the same as for kinds
            // applied in UpdateDispatcher.handleStats.
            ChannelRef channelRef = (ChannelRef) (getRequest((Block) statusResponse));
            ProtoKind protoKind = channelRef.getKind();
            protoKind.setUpdated(true);
            Settings2.saveKind(protoKind);
        }
        deliver((Block) statusResponse, null);
    }

    public final void handleFileList(FileListResponse fileListResponse) {
        // Stays empty on a non-200 code, so the delivered list is empty rather than null on
        // failure.
        ArrayList<FileRecord> list = new ArrayList<>();
        if (fileListResponse.getCode() == 200) {
            for (ProtoMessage e : fileListResponse.getMessages()) {
                FileRecord item = FileRecord.fromMessage(e);
                list.add(item);
            }
        }

        // Skips the bulk save when nothing was parsed but still delivers.
        if (list.size() > 0) {
            FileStore.saveAll(list);
        }

        deliver((Block) fileListResponse, list);
    }

    public final void handleItemRef(ItemRefResponse itemRefResponse) {
        // Uses isSuccess rather than comparing the code to 200.
        if (itemRefResponse.isSuccess()) {
            ItemRef i = (ItemRef) (getRequest((Block) itemRefResponse));
            // A missing originating request skips all storage, but the response is still
            // delivered.
            if (i != null) {
                FileStore.save(i.getItem());
                // A time of zero or less leaves cache expiry and the file cursor unchanged; a
                // positive time sets both to the same value.
                if (itemRefResponse.getTime() > 0) {
                    CacheManager.getInstance().setExpiry(itemRefResponse.getTime());
                    FileCursor.update(AppContext.getContext(), itemRefResponse.getTime());
                }
            }
        }

        deliver((Block) itemRefResponse, null);
    }

    public final void handleEntryRef(EntryRefResponse entryRefResponse) {
        if (entryRefResponse.isSuccess()) {
            EntryRef i = (EntryRef) (getRequest((Block) entryRefResponse));
            if (i != null) {
                // The version is set before the request's records are saved, and only when the
                // request is found.
                Settings2.setResultVersion(entryRefResponse.getTime());
                FileStore.saveAll(i.getRecords());
            }
        }

        deliver((Block) entryRefResponse, null);
    }
}
