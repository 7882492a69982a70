/*
 * Lists the files under a path, either as one flat list or as a tree with one node per
 * subdirectory, and reports the result once through a callback. startSearch handles a blank path,
 * a single file and an empty or unlistable directory at once, and runs the recursive queryFile
 * walk on a new thread. Every result goes through the private filter, which defers to the optional
 * SearchHandler and clears isSearching before forwarding. cancel() sets a flag that the walk
 * checks on entering each node, and the partial list is still reported.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索
 */
public final class FileSearch {
	/**
	 * One result entry; in relation mode a directory entry carries its own subtree in children,
	 * while file entries and all flat-mode entries keep children null.
	 */
	public final class FileNode {
		public FileNode(final File file) {
			this.file = file;
		}
		public File file; // 当前文件或路径

		/**
		 * 关联搜索第二层，只在 FileSearch.startSearch() 的第二个参数为 true 时
		 * 才有用
		 * @see startSearch(String filePath, boolean isRelation)
		 */
		public List<FileNode> children = null;
	}

	public FileSearch() {}

	/**
	 * The handler may also be set or replaced later through setSearchHandler; with none, the
	 * filter accepts everything and the result is dropped.
	 */
	public FileSearch(final SearchHandler searchHandler) {
		this.searchHandler = searchHandler;
	}

	/**
	 * acceptPath is consulted for every node the walk enters, including files in flat mode;
	 * acceptFile only for files.
	 */
	public interface SearchHandler {

		/**
		 * 自行决定此 pathName 是否符合要求
		 * @param pathName
		 * @return 符合返回 true
		 */
		public boolean acceptPath(File pathName);

		/**
		 * 自行决定此 pathName 是否符合要求
		 * @param pathName
		 * @return 符合返回 true
		 */
		public boolean acceptFile(File pathName);

		/**
		 * 搜索完成后结果
		 * @param fileList  可能为空
		 * @param startTime 开始搜索时间
		 * @param endTime   结束搜索时间，当调用了 cancel()，这里也会回调
		 */
		public void onSearchResult(List<FileNode> fileList, long startTime, long endTime);
	}

private static final String logTag = "hy3";
	private SearchHandler searchHandler;

	/**
	 * 过滤条件
	 */
	private final SearchHandler filter = new SearchHandler () {
		@Override
		public boolean acceptFile(File pathName) {
			// A missing handler means accept, so every file is kept.
			return searchHandler == null ? true : searchHandler.acceptFile(pathName);
		}

		@Override
		public void onSearchResult(
		List<FileNode> fileList, long startTime, long endTime) {
			// Cleared before forwarding, so isSearching() already reads false inside the handler's
			// callback.
			isSearching = false;
			if (searchHandler != null) {
				searchHandler.onSearchResult(fileList, startTime, endTime);
			}
		}

		@Override
		public boolean acceptPath(File pathName) {
			return searchHandler == null ? true : searchHandler.acceptPath(pathName);
		}
	};

	/**
	 * Set by startSearch and cleared only when a result passes through the filter; while true,
	 * further startSearch calls return without any callback.
	 */
	private boolean isSearching = false;
	/**
	 * Reset at each start and checked by queryFile on entering every node.
	 */
	private boolean isCancelled = false;
	private long startTime = 0;
	private long endTime = 0;

	/**
	 * 获取搜索开始时间
	 * @return 开始时间
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 获取搜索结束时间
	 * @return 结束时间
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * 是否正在搜索
	 * @return true 正在搜索
	 */
	public boolean isSearching() {
		return isSearching;
	}

	/**
	 * 请保证 fileSearch.isSearching() == false （上次没有在搜索）
	 */
	public synchronized void startSearch(final String filePath, final boolean isRelation) {
		if (isSearching) {
			return;
		}
		// A null or whitespace-only path is reported at once with a null list and -1 for both
		// times; the stored start and end times stay unchanged.
		if (filePath == null || filePath.trim().length() == 0) {
			filter.onSearchResult(null, -1, -1);
			return;
		}

		isSearching = true;
		isCancelled = false;
		startTime = System.currentTimeMillis();
		try {
			final File target = new File(filePath);
			// A plain file becomes the single result without consulting either accept method.
			if (target.isFile()) {
				final List<FileNode> list = new ArrayList<>();
				list.add(new FileNode(target));
				endTime = System.currentTimeMillis();
				filter.onSearchResult(list, startTime, endTime);
				return;
			}
			// list() gives null when the path is missing, not a directory or unreadable; these
			// cases and an empty directory all report a null list rather than an empty one.
			final String[] list = target.list();
			if (list == null || list.length == 0) {
				endTime = System.currentTimeMillis();
				filter.onSearchResult(null, startTime, endTime);
				return;
			}

			// Only in this case does startSearch return before the callback, which then arrives on
			// the new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<FileNode> list = new ArrayList<>();
					queryFile(target, list, isRelation);
					endTime = System.currentTimeMillis();
					filter.onSearchResult(list, startTime, endTime);
				}
			}).start();
		} catch (Exception e) {
			// Any exception during setup still produces a callback with a null list, which clears
			// isSearching.
			Logger.logThrowable(logTag, e);
			endTime = System.currentTimeMillis();
			filter.onSearchResult(null, startTime, endTime);
		}
	}

	/**
	 * Does not stop the thread itself; the walk stops entering nodes and the entries collected so
	 * far still reach onSearchResult.
	 */
	public void cancel() {
		isCancelled = true;
	}

	/**
	 * Depth-first walk that appends accepted entries to fileList. Example: root a holds x.txt and
	 * directory b with y.txt; flat mode yields [x.txt, y.txt], relation mode yields [x.txt, b with
	 * children [y.txt]], in listFiles order. An exception is logged and ends only the current
	 * branch.
	 */
	private void queryFile(final File dir,
	final List<FileNode> fileList, final boolean isRelation) {
		try {
			if (isCancelled) {
				return;
			}
			if (dir == null || !dir.exists()) {
				return;
			}
			// In flat mode files also pass through here, so a file must satisfy both acceptPath
			// and acceptFile.
			if (!filter.acceptPath(dir)) {
				return;
			}
			if (dir.isDirectory()) { // 如果节点是目录
				File[] files = dir.listFiles();
				// listFiles gives null for an unreadable directory, which is then skipped
				// silently.
				if (files == null) {
					return;
				}
				for (File r : files) {
					// A subdirectory always gets a node; when acceptPath rejects it or it holds
					// nothing accepted, its children list is empty.
					if (isRelation) {
						if (r.isDirectory()) {
							final List<FileNode> list = new ArrayList<FileNode>();
							queryFile(r, list, isRelation);
							final FileNode item = new FileNode(r);
							item.children = list;
							fileList.add(item);
						} else if (filter.acceptFile(r)) {
							fileList.add(new FileNode(r));
						}
					} else {
						// Flat mode recurses into every entry; directories themselves are never
						// added, only accepted files.
						queryFile(r, fileList, isRelation);
					}
				}
			} else { // 如果节点是文件
				if (filter.acceptFile(dir)) {
					fileList.add(new FileNode(dir));
				}
			}
		} catch (Exception e) {
			Logger.logThrowable(logTag, e);
		}
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	/**
	 * Returns this for chaining; a walk already running sees the new handler, since the filter
	 * reads the field on each call.
	 */
	public FileSearch setSearchHandler(final SearchHandler searchHandler) {
		this.searchHandler = searchHandler;
		return this;
	}
}
