/*
 * Keeps map markers grouped into clusters so that markers whose inflated screen rectangles touch
 * are drawn as one visible root node. mNodes registers every node by id, while mMapNodes holds
 * only the current roots; each hidden node hangs under a root through MapNode parent and child
 * links. The public add, remove, promote and clear methods, and the queued update, move and zoom
 * tasks, all lock on the tree before changing either map or the links. Display changes go out only
 * through MapNodeListener callbacks, which are also expected to recompute a node's rectangle when
 * onUpdateRect is called.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.graphics.Rect;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图层级树（只维护可视部分）<br>
 * 数据维护与处理速度优先，重新移动与刷新结果其次。<br>
 * 
 */
public class MapTree {

	// 当前可见的所有节点
	private ConcurrentCrossList<Long, MapNode> mMapNodes = new ConcurrentCrossList<Long, MapTree.MapNode>();

	/**
	 * Every registered node by id, whether visible or hidden under a root; getNodes exposes these
	 * values.
	 */
	private ConcurrentHashMap<Long, MapNode> mNodes = new ConcurrentHashMap<Long, MapTree.MapNode>();

	/**
	 * Screen size used by isInMapRect; a value of 0 leaves that right or bottom edge unbounded.
	 */
	private int width, height;

	private MapNodeListener mActionListener;

	public MapTree(MapNodeListener listener) {
		mActionListener = listener;
	}

	public void setWH(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public MapNode exist(long id) {
		return mNodes.get(id);
	}

	public boolean isEmpty() {
		return mNodes.isEmpty();
	}

	public boolean isVisible(MapNode node) {
		return node == null ? false : mMapNodes.containsKey(node.getId());
	}

	public boolean isVisible(long nodeId) {
		return mMapNodes.containsKey(nodeId);
	}

	/**
	 * 获得所有注册的节点（包括可视与不可视的）
	 * 
	 * @return
	 */
	public Collection<MapNode> getNodes() {
		return mNodes.values();
	}

	/**
	 * 获得所有可视的节点
	 * 
	 * @return
	 */
	public List<MapNode> getVisibleNodes() {
		return mMapNodes.values();
	}

	/**
	 * 添加一个节点（如果已存在，则失效）
	 * 
	 * @param node
	 */
	public synchronized void addNode(MapNode node, boolean isRefresh) {
		// A duplicate id is ignored. The listener refreshes the node's rectangle before insertTree
		// so the overlap tests use its current screen position.
		if (!mNodes.containsKey(node.getId())) {
			mNodes.put(node.getId(), node);
			mActionListener.onUpdateRect(node);
			insertTree(node, isRefresh);
		}
	}

	/**
	 * 移除一个节点
	 * 
	 * @param nodeId
	 */
	public synchronized void mvNode(long nodeId) {
		if (mNodes.containsKey(nodeId)) {
			MapNode node = mNodes.remove(nodeId);
			mvTree(node);
		}
	}

	/**
	 * 更新一个子节点的经纬度
	 * 
	 * @param nodeId
	 * @param gp
	 */
	public void updateNode(final long nodeId, final GeoPoint gp, final boolean isRefresh) {
		// Queued through ThreadHelper; the body locks the tree, so it cannot interleave with the
		// synchronized methods.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				synchronized (MapTree.this) {
					if (mNodes.containsKey(nodeId)) {
						MapNode node = mNodes.get(nodeId);
						node.update(gp);
						mActionListener.onUpdateRect(node);
						updateTreeNode(node, isRefresh);
					}
				}
				return null;
			}
		}, new TNotifyListener<Void>("tree_move"));
	}

	/**
	 * 将该节点提升为可视节点，替换其当前的可视父节点
	 * 
	 * @param nodeId
	 */
	public synchronized void upToVisible(long nodeId) {
		// Only hidden, registered nodes are promoted, and the node takes over the place of its
		// root pp.
		if (mNodes.containsKey(nodeId) && !mMapNodes.containsKey(nodeId)) {
			MapNode node = mNodes.get(nodeId);
			MapNode pp = node.getVisibleParent();
			if (pp != node) {
				node.leaveTree();
				// node has already left its own branch, so it is not among pp's children; each of
				// them moves under node.
				for (MapNode child : pp.mvChilds()) {
					node.addChild(child);
				}
				mMapNodes.remove(pp.getId());
				mActionListener.onMvNode(pp);

				// The old root goes under the new one, so the cluster keeps the same members with
				// node on top.
				node.addChild(pp);
				mMapNodes.put(node.getId(), node);
				mActionListener.onAddNode(node, true);
			}
		}
	}

	/**
	 * 清除所有节点数据
	 */
	public synchronized void clear() {
		// Empties both maps without any listener callback, so the caller must clear what is drawn.
		mNodes.clear();
		mMapNodes.clear();
	}

	/**
	 * 移动处理
	 */
	public void move() {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				synchronized (MapTree.this) {
					// 1. 更新所有可见点的区域
					updateVisibleNodesRect();
				}
				return null;
			}
		}, new TNotifyListener<Void>("tree_move"));

	}

	/**
	 * 地图层级放大
	 */
	public void zoomIn() {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				synchronized (MapTree.this) {
					// 1. 更新所有可见点的区域
					updateVisibleNodesRect();
					// 2. 重新生成追溯层
					growTreeLayer();
				}
				return null;
			}
		}, new TNotifyListener<Void>("tree_zoom_in"));
	}

	/**
	 * 地图层级缩小<br>
	 * 
	 */
	public void zoomOut() {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				synchronized (MapTree.this) {
					// 1. 更新所有可见点的区域
					updateVisibleNodesRect();
					// 2. 重新降级层
					downTreeLayer();
				}
				return null;
			}
		}, new TNotifyListener<Void>("tree_zoom_out"));
	}

	/**
	 * 地图引擎触发更新时间<br>
	 * 获取所有可视的节点，并根据当前密度维护树(zoomin)。
	 */
	public void update() {
		zoomIn();
	}

	/**
	 * 更新所有可见节点的矩形
	 */
	private void updateVisibleNodesRect() {
		for (MapNode node : mMapNodes.values()) {
			mActionListener.onUpdateRect(node);
		}
	}

	/**
	 * 向树中插入一个新的子节点，如果为最底层的可视点，则更新显示<br>
	 * 只对可视层做一层遍历，与第一个交叉的可视点合并。
	 * 
	 * @param node
	 *            待插入的节点
	 */
	private void insertTree(MapNode node, boolean isRefresh) {
		boolean isChild = false;
		// Only the visible roots are checked, not their hidden descendants, and off-screen roots
		// are included.
		for (MapNode one : mMapNodes.values()) {
			if (one.isOverlap(node)) {
				// 抛弃部分计算，追求响应速度：直接挂到第一个交叉的可视点下。
				one.addChild(node);
				isChild = true;
				break;
			}
		}
		if (!isChild) {// 直接加入可视层
			mMapNodes.put(node.getId(), node);
			mActionListener.onAddNode(node, isRefresh);
		}
		else {// 隐藏该点，同时显示出其父点
			// The new node is hidden, so its new parent, which is always a root here, is redrawn.
			mActionListener.onUpdatePNode(node.getParent(), isRefresh);
		}
	}

	/**
	 * 移出树中一个子节点。如果为显示层，<br>
	 * 首先取出树叶，然后移出，树叶放入显示层中。
	 * 
	 * @param node
	 */
	private void mvTree(MapNode node) {
		// Read before leaveTree, because leaving changes the node's ancestry.
		MapNode visibleParent = node.getVisibleParent();
		MapNode newP = node.leaveTree();
		// A visible node is replaced on screen by the child that leaveTree promoted, if it had
		// one.
		if (mMapNodes.containsKey(node.getId())) {
			mMapNodes.remove(node.getId());
			mActionListener.onMvNode(node);
			if (newP != null) {
				mMapNodes.put(newP.getId(), newP);
				mActionListener.onAddNode(newP, true);
			}
		}
		else {
			// A hidden node always has a parent, so this redraws the root whose cluster just
			// shrank.
			if (visibleParent != node) {
				mActionListener.onUpdatePNode(visibleParent, true);
			}
		}
	}

	/**
	 * 更新树中一个节点
	 * 
	 * @param node
	 */
	private void updateTreeNode(MapNode node, boolean isRefresh) {
		if (mMapNodes.containsKey(node.getId())) {
			if (node.hasChild()) {
				// 更新子节点矩形，只要有子节点仍与自身交叉，则保持不动
				boolean isStay = false;
				// Only direct children are tested. The first one that still overlaps keeps the
				// cluster together.
				for (MapNode one : node.mChild) {
					mActionListener.onUpdateRect(one);
					if (one.isOverlap(node)) {
						isStay = true;
						break;
					}
				}
				if (isStay) {
					// 保持原位，仅刷新
					mActionListener.onUpdateNode(node, isRefresh);
				}
				else {// 脱离子树，由接替的子节点留在可视层
					// node is a root with children, so leaveTree returns a non-null successor;
					// node itself is then reclustered by nodeMove.
					MapNode newP = node.leaveTree();
					nodeMove(node, isRefresh);
					mMapNodes.put(newP.getId(), newP);
					mActionListener.onAddNode(newP, true);
				}
			}
			else {
				nodeMove(node, isRefresh);
			}
		}
		else {// 子节点更新
			// For a hidden node, its root's rectangle is refreshed and compared with the node's.
			MapNode parent = node.getVisibleParent();
			mActionListener.onUpdateRect(parent);
			// isDirty marks a node that moved but was left in place; downTreeLayer rechecks it on
			// zoom out.
			if (node.isOverlap(parent)) {// 仍与可视父点接触，标记为脏节点
				node.isDirty = true;
			}
			else {
				node.leaveTree();
				nodeMove(node, isRefresh);
			}
		}
	}

	/**
	 * 上一层，重新确定同层显示点集合
	 */
	private void growTreeLayer() {
		// 1. 确定同层显示点集合
		for (MapNode one : mMapNodes.values()) {
			// nodeMove may attach this root under another on-screen root that overlaps it, merging
			// visible clusters as the zoom changes.
			if (isInMapRect(one)) {
				nodeMove(one, false);
			}
		}
		mActionListener.onRefresh(true);
	}

	/**
	 * 下一层，拆分显示 <br>
	 * 将可视树拆开，重新划分为同层节点，并处理不再与其可视父点交叉的脏节点。
	 */
	private void downTreeLayer() {
		// Collects the roots produced by splitting each on-screen cluster; they are added or
		// updated only after every cluster is processed.
		ArrayList<MapNode> newNodes = new ArrayList<MapNode>();
		for (MapNode one : mMapNodes.values()) {
			// 不可视的点由其可视父点操作
			if (one.hasChild() && isInMapRect(one)) {
				// 收集此树中的所有脏节点
				ArrayList<MapNode> nodes = new ArrayList<MapNode>();
				for (MapNode nodeI : one.mChild) {
					mActionListener.onUpdateRect(nodeI);
					// Direct children get a fresh rectangle and have their flag cleared, so only
					// deeper dirty descendants are collected.
					nodeI.isDirty = false;
					nodeI.getDirtyChild(nodes);
				}
				// Direct children are detached but keep their own subtrees; the root is put first
				// so it is grouped first.
				List<MapNode> childList = one.mvChilds();
				childList.add(0, one);// 本点
				int size = childList.size();
				// 1.整树自身重新划分为一层
				for (int i = 0; i < size; i++) {
					MapNode nodeI = childList.get(i);
					// Greedy grouping: each still-unattached node takes every later unattached
					// node that overlaps it. For [R, A, B, C], where R touches A and B touches C,
					// the result is R{A} and B{C}.
					if (nodeI.mParent == null) {
						for (int j = i + 1; j < size; j++) {
							MapNode nodeJ = childList.get(j);
							if (nodeJ.mParent == null && nodeI.isOverlap(nodeJ)) {
								nodeI.addChild(nodeJ);
							}
						}
					}
				}
				// Nodes left without a parent become the new roots.
				List<MapNode> leaves = new ArrayList<MapNode>();
				for (MapNode nodeI : childList) {
					if (nodeI.mParent == null) {
						leaves.add(nodeI);
					}
				}
				if (nodes.size() > 0) {
					for (MapNode nodeI : nodes) {
						mActionListener.onUpdateRect(nodeI);
						// 不再与可视父点交叉的，移到其他交叉的同层点下，或自成同层点
						MapNode p = nodeI.getVisibleParent();
						// A dirty node that no longer touches its root moves to the first other
						// new root that it overlaps, or becomes a root itself.
						if (!p.isOverlap(nodeI)) {
							nodeI.leaveTree();
							boolean isChild = false;
							for (MapNode leaf : leaves) {
								if (leaf != p && leaf.isOverlap(nodeI)) {
									nodeI.isDirty = false;
									leaf.addChild(nodeI);
									isChild = true;
									break;
								}
							}
							if (!isChild) {
								leaves.add(nodeI);
							}
						}
					}
				}
				newNodes.addAll(leaves);
			}
		}
		// Roots already in the visible set are redrawn; the others are added, then the listener
		// refreshes once.
		for (MapNode node : newNodes) {
			if (mMapNodes.containsKey(node.getId())) {
				mActionListener.onUpdateNode(node, false);
			}
			else {
				mMapNodes.put(node.getId(), node);
				mActionListener.onAddNode(node, false);
			}
		}
		mActionListener.onRefresh(true);
	}

	/**
	 * 节点移动，重新维护树
	 * 
	 * @param node
	 */
	private void nodeMove(MapNode node, boolean isRefresh) {
		// 与显示层比较其是否归属，都不是，则将其放到显示层中。
		boolean isChild = false;
		// Attaches to the first other on-screen root that overlaps this node.
		for (MapNode one : mMapNodes.values()) {
			if (one != node && isInMapRect(one) && one.isOverlap(node)) {// 接触，归属
				one.addChild(node);
				isChild = true;
				break;
			}
		}
		// 更新归属关系
		if (isChild) {// 树叶，隐藏
			// If the node was itself a root, it is taken off screen and its new parent is redrawn.
			if (mMapNodes.remove(node.getId())) {
				mActionListener.onMvNode(node);
			}
			mActionListener.onUpdatePNode(node.getParent(), true);
		}
		else {
			if (mMapNodes.containsKey(node.getId())) {
				mActionListener.onUpdateNode(node, isRefresh);
			}
			else {
				mMapNodes.put(node.getId(), node);
				mActionListener.onAddNode(node, isRefresh);
			}
		}
	}

	/**
	 * 判断节点是否在最新的显示矩形内
	 * 
	 * @param node
	 * @return
	 */
	public boolean isInMapRect(MapNode node) {
		// Only fully off-screen rectangles fail the test. With width 480, a rect with left 500 is
		// outside; with width 0 it is never outside on the right.
		return !(node.mRect.right < 0 || node.mRect.bottom < 0 || (width > 0 && node.mRect.left > width) || (height > 0 && node.mRect.top > height));
	}

	/**
	 * A map marker that is also a tree node: mParent and mChild form a cluster, and its rectangles
	 * drive the overlap tests.
	 */
	public static class MapNode extends OverlayItem {
		private long id;

		private ArrayList<MapNode> mChild;

		private MapNode mParent;

		private Rect mRect;

		/**
		 * The screen rectangle grown by hw on each side and by hh on top and bottom; isOverlap
		 * compares these inflated rectangles.
		 */
		private Rect mIRect;

		/**
		 * Shared by all nodes and taken from the first updateRect call that finds hw at 0; later
		 * margins are ignored.
		 */
		private static int hw, hh;

		boolean isDirty;

		public MapNode(long id, GeoPoint gp) {
			super(gp, "", "");
			mRect = new Rect();
			mIRect = new Rect();
			this.id = id;
		}

		public long getId() {
			return id;
		}

		public void update(GeoPoint gp) {
			setGeoPoint(gp);
		}

		/**
		 * 更新矩形，在根据中心点更新矩阵时，调用。
		 * 
		 * @param l
		 * @param t
		 * @param r
		 * @param b
		 * @param wdx
		 * @param hdx
		 */
		public void updateRect(int l, int t, int r, int b, int wdx, int hdx) {
			mRect.set(l, t, r, b);
			// For l=100, t=200, r=140, b=240 and margins 20, mIRect becomes (80,180,160,260), so
			// markers up to 40 pixels apart still overlap.
			if (hw == 0) {
				hw = wdx;
				hh = hdx;
			}
			mIRect.set(l - hw, t - hh, r + hw, b + hh);
		}

		public boolean isParent() {
			return mChild != null && mChild.size() > 0;
		}

		public boolean isOverlap(MapNode node) {
			return Rect.intersects(mIRect, node.mIRect);
		}

		public synchronized void addChild(MapNode node) {
			// Walks the ancestors starting from the grandparent with inParents; if node is met
			// there, or node is this, nothing is added.
			if (node != this && !inParents(node)) {
				if (mChild == null) {
					mChild = new ArrayList<MapNode>();
				}
				mChild.add(node);
				node.mParent = this;
			}
		}

		public synchronized void mvChild(MapNode node) {
			if (mChild != null) {
				mChild.remove(node);
			}
		}

		public MapNode getParent() {
			return mParent;
		}

		/**
		 * Detaches every direct child, clears its parent link and returns the children in order;
		 * the subtrees under those children stay as they are.
		 */
		public List<MapNode> mvChilds() {
			List<MapNode> list = new ArrayList<MapNode>();
			if (hasChild()) {
				for (MapNode node : mChild) {
					node.mParent = null;
					list.add(node);
				}
				mChild.clear();
			}
			return list;
		}

		/**
		 * Lists the subtree in post-order, with children before their parent and this node last.
		 */
		public void getAllChild(ArrayList<MapNode> list) {
			if (!hasChild()) {
				list.add(this);
			}
			else {
				for (MapNode node : mChild) {
					node.getAllChild(list);
				}
				list.add(this);
			}
		}

		/**
		 * Same post-order walk as getAllChild, but only nodes whose isDirty flag is set are added.
		 */
		public void getDirtyChild(ArrayList<MapNode> list) {
			if (!hasChild()) {
				if (isDirty) {
					list.add(this);
				}
			}
			else {
				for (MapNode node : mChild) {
					node.getDirtyChild(list);
				}
				if (isDirty) {
					list.add(this);
				}
			}
		}

		/**
		 * 追溯至最顶层的父点（无父点时为自身）
		 * 
		 * @return
		 */
		public MapNode getVisibleParent() {
			// Follows mParent links to the top; a node without a parent returns itself.
			MapNode parent, child = this;
			if ((parent = child.mParent) != null) {
				while (parent.mParent != null)
					parent = parent.mParent;
				child = parent;
			}
			return child;
		}

		/**
		 * 判断node在不在其挂有的父单元中
		 * 
		 * @param node
		 * @return
		 */
		public boolean inParents(MapNode node) {
			// The direct parent is skipped; the comparison starts from the grandparent and goes up
			// to the root.
			MapNode p = mParent;
			boolean b = false;
			if (p != null) {
				while (p.mParent != null) {
					p = p.mParent;
					if (p == node) {
						b = true;
						break;
					}
				}
			}
			return b;
		}

		public boolean hasChild() {
			return mChild != null && mChild.size() > 0;
		}

		/**
		 * 获取该分支树共有多少地图点
		 * 
		 * @return
		 */
		public synchronized int getChildSize() {
			return getChildSize(0);
		}

		public synchronized int getChildSize(int size) {
			int s = 0;
			// The count stops at depth 10; nodes below that count 0. A node with two leaf children
			// counts 1+1+1 = 3.
			if (size >= 10) {
				s = 0;
			}
			else if (!hasChild()) {
				s = 1;
			}
			else {
				s = 1;
				for (MapNode node : mChild) {
					s += node.getChildSize(size + 1);
				}
			}
			return s;
		}

		/**
		 * 将自己挣脱父节点，及兄弟子节点<br>
		 * 如果有子节点，由第一个子节点接替自己的位置，其他子节点挂到它下面。
		 * 
		 * @return 接替自己位置的子节点，无子节点时为null
		 */
		public synchronized MapNode leaveTree() {
			// For children [B, C, D] under parent P: C and D move under B, P drops this node and
			// takes B, and this node ends with no links. Returns B, or null when there are no
			// children.
			MapNode node = null;
			if (hasChild()) {
				node = mChild.get(0);
				for (MapNode chiildNode : mChild) {
					if (chiildNode != node) {
						node.addChild(chiildNode);
					}
				}
				// 由接替的子节点挂到原父节点下
				if (mParent != null) {
					mParent.mvChild(this);
					mParent.addChild(node);
				}
				else {
					node.mParent = null;
				}
				mParent = null;
				mChild.clear();
			}
			else {// 无子节点，独自脱离
				if (mParent != null) {
					mParent.mvChild(this);
				}
				mParent = null;
			}
			return node;

		}
	}

	/**
	 * Callbacks through which the tree asks the map layer to draw, redraw or remove nodes and to
	 * recompute rectangles.
	 */
	public interface MapNodeListener {
		/**
		 * 某一地点需要添加
		 * 
		 * @param node
		 */
		void onAddNode(MapNode node, boolean isRefresh);

		/**
		 * 某一地点需更新
		 * 
		 * @param node
		 */
		void onUpdateNode(MapNode node, boolean isRefresh);

		/**
		 * 父最新需要更新<br>
		 * 即不需要该节点显示，而显示其父
		 * 
		 * @param node
		 */
		void onUpdatePNode(MapNode node, boolean isRefresh);

		/**
		 * 某一地点需要移除
		 * 
		 * @param node
		 */
		void onMvNode(MapNode node);

		/**
		 * 某一节点的显示矩形需更新，一般只被更新的节点为可视节点
		 * 
		 * @param node
		 */
		void onUpdateRect(MapNode node);

		/**
		 * Called once after a zoom pass, always with true here.
		 */
		void onRefresh(boolean isIn);
	}
}
