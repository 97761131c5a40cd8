/*
 * Applies updates to local file and settings storage, switching on the block's command number.
 * Sync, snapshot, result and timed-item handlers store a version number after their work. They do
 * so even when the payload is empty, so a later exchange can carry on from that version. File sync
 * compares incoming entries with FileStore and posts a ChangeSet naming what became enabled or
 * disabled. Snapshot loading reloads configuration and clears the cache. Stats handling stores a
 * kind unless it is the default and none has been stored. Unlike ResultDispatcher, no handler here
 * calls deliver.
 */
package app.stats;

import app.stats.AppContext;
import app.api.events.change.ChangeSet;
import app.event.EventBus;
import app.files.FileEntry;
import app.files.FileIndex;
import app.files.FileRecord;
import app.files.FileResult;
import app.files.FileStore;
import app.stats.ProtoKind;
import app.stats.Settings2;
import app.stats.Block;
import app.stats.StatsBlock;
import app.stats.TimedItemBlock;
import app.net.response.reply.FileDeleteResponse;
import app.net.response.reply.FileIndexResponse;
import app.net.response.reply.FileResultResponse;
import app.net.response.reply.FileSnapshotResponse;
import app.net.response.reply.FileSyncResponse;
import app.net.response.reply.FileUpdateResponse;
import app.stats.BaseHandler;
import app.proto.wire.model.ProtoMessage;
import im.msg.report.CacheManager;
import im.msg.report.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class UpdateDispatcher extends BaseHandler {
    @Override
    public void handle(Block block) {
        // Cases mix hex (0x67 to 0x73) and decimal (7, 8, 13) command numbers; unmatched commands
        // are ignored.
        switch (block.getCommand()) {
            case 0x67:
                handleFileUpdate((FileUpdateResponse) block);
                break;
            case 0x69:
                handleFileDelete((FileDeleteResponse) block);
                break;
            case 0x6d:
                handleFileSnapshot((FileSnapshotResponse) block);
                break;
            case 0x6e:
                handleFileIndex((FileIndexResponse) block);
                break;
            case 0x73:
                handleFileResult((FileResultResponse) block);
                break;
            case 7:
                handleStats((StatsBlock) block);
                break;
            case 8:
                handleFileSync((FileSyncResponse) block);
                break;
            case 13:
                handleTimedItem((TimedItemBlock) block);
                break;
        }
    }

    public final void handleFileSync(FileSyncResponse fileSyncResponse) {
        List<ProtoMessage> entries = fileSyncResponse.getEntries();
        // Every entry is converted before any comparison, so a bad entry stops the whole sync
        // before anything is saved.
        List<FileEntry> updatedFiles = new ArrayList<>(entries.size());
        for (ProtoMessage entry : entries) {
            updatedFiles.add(FileEntry.fromMessage(entry));
        }
        if (!updatedFiles.isEmpty()) {
            List<String> added = new ArrayList<String>();
            List<String> removed = new ArrayList<String>();
            for (FileEntry entry : updatedFiles) {
                // Skips entries whose enabled state already matches whether FileStore holds the
                // name. Enabled "a" missing from the store is added, disabled "b" present is
                // removed, and enabled "c" present is skipped.
                if (entry.isEnabled() == FileStore.contains(entry.getName())) {
                    continue;
                }
                if (entry.isEnabled()) {
                    added.add(entry.getName());
                } else {
                    removed.add(entry.getName());
                }
            }

            // All entries are saved to FileIndex, including unchanged ones, after the comparison
            // against FileStore.
            FileIndex.saveAll(updatedFiles);
            // The event is posted only when at least one name changed state.
            if (!added.isEmpty() || !removed.isEmpty()) {
                EventBus.post(new ChangeSet(added, removed));
            }
        }

        // Runs even when no entries arrived, so the version advances on an empty sync.
        Settings2.setEntryVersion(fileSyncResponse.getVersion());
    }

    public final void handleFileSnapshot(FileSnapshotResponse fileSnapshotResponse) {
        if (fileSnapshotResponse.getSnapshot() != null) {
            // Saved first so the snapshot is stored before the hooks below react to it.
            FileStore.save(FileRecord.fromMessage(fileSnapshotResponse.getSnapshot()));
            // Then the context is notified, configuration reloaded and the cache cleared, in that
            // order.
            AppContext.onSnapshotLoaded();
            ConfigManager.getInstance().reload();
            CacheManager.getInstance().clear();
        }

        // Stored whether or not a snapshot was present.
        Settings2.setSnapshotVersion(fileSnapshotResponse.getVersion());
    }

    public final void handleFileUpdate(FileUpdateResponse fileUpdateResponse) {
        // Applies a pushed key and value directly, with no success check and no version update.
        FileStore.add(fileUpdateResponse.getKey(), fileUpdateResponse.getValue());
    }

    public final void handleFileDelete(FileDeleteResponse fileDeleteResponse) {
        FileStore.remove(fileDeleteResponse.getKey(), fileDeleteResponse.getValue());
    }

    public final void handleFileIndex(FileIndexResponse fileIndexResponse) {
        // A null index returns early; nothing is stored and no version is recorded.
        if (fileIndexResponse.getIndex() == null) {
            return;
        }

        FileStore.save(fileIndexResponse.getIndex());
    }

    public final void handleFileResult(FileResultResponse fileResultResponse) {
        if (fileResultResponse.getResult() != null) {
            // Same sequence as handleTimedItem: the parsed value is stored in settings first, then
            // posted on the event bus.
            FileResult fileResult = FileResult.parse(fileResultResponse.getResult());
            Settings2.setResultValue(fileResult.getValue());
            EventBus.postValue(fileResult.getValue());
        }

        // Recorded even when no result came, so the version moves forward regardless.
        Settings2.setResultVersion(fileResultResponse.getVersion());
    }

    public final void handleTimedItem(TimedItemBlock timedItemBlock) {
        if (timedItemBlock.getResult() != null) {
            FileResult fileResult = FileResult.parse(timedItemBlock.getResult());
            Settings2.setResultValue(fileResult.getValue());
            EventBus.postValue(fileResult.getValue());
        }

        // The timed item writes the same result version setting as handleFileResult.
        Settings2.setResultVersion(timedItemBlock.getVersion());
    }

    public final void handleStats(StatsBlock statsBlock) {
        // Set before the kind check, so the stats version is kept even when the kind is then
        // dropped.
        Settings2.setStatsVersion(statsBlock.getVersion());

        ProtoKind protoKind = statsBlock.getKind();
        // nothing stored yet and the received kind is the default one
        if (Settings2.getKindVersion() == 0 && protoKind.isDefault()) {
            return;
        }
        // Any kind that gets past the check is marked updated before saving, so a stored kind
        // version presumably stops being 0 and later default kinds are saved too.
        protoKind.setUpdated(true);
        Settings2.saveKind(protoKind);
    }
}
