/*
 * Keeps the recent-conversation list: it saves and deletes Recenter rows and builds the displayed
 * list for one account. getList takes the newest message per recent from a raw SQL join and sorts
 * entries by chat type. It binds each entry to a User, a Group or the assistant user loaded by id,
 * then drops entries left without a role. A save, or a delete that removes a row, publishes a
 * RECENT_LIST_CHANGE event through DataObserverManager.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserverManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Recenter;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecentDB{

    private static RecentDB instance;
    protected Dao<Recenter,Long> recentDao;

    private RecentDB() {
        try {
            recentDao = MainApplication.getContext().getHelper().getDao(Recenter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecentDB getInstance() {
        if (instance == null) {
            instance = new RecentDB();
        }
        return instance;
    }


    public void saveOrUpdate(Recenter one){
        try {
            // The entry is created or updated; on an exception no change is notified.
            recentDao.createOrUpdate(one);
            notifyRecentListChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 根据ID删除
     * @param one，需要id
     */
    public void delete(Recenter one) {
        try {
            // deleteById returns the count of rows removed; observers hear only when at least one
            // went, so deleting an absent id is silent.
            boolean hasDel = recentDao.deleteById(one.getId()) > 0? true:false;
            if(hasDel){
                notifyRecentListChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when uid has no recents or the query fails, otherwise the joined entries in
     * newest-message order, minus those whose role could not be bound.
     */
    public List<Recenter> getList(long uid) {

        try {
            List<Recenter> allList = getRecentMsgs(uid);
            if(allList != null && allList.size() > 0) {

                // Maps key entries by roleId; two entries of one kind sharing a roleId leave only
                // the later in the map, so the earlier keeps a null role and is removed below.
                HashMap<Long, Recenter> userMaps = new HashMap<Long,Recenter>();
                HashMap<Long,Recenter>  groupMaps = new HashMap<Long,Recenter>();
                HashMap<Long,Recenter>  systemMaps = new HashMap<Long,Recenter>();
                List<Long> userIdList = new ArrayList<Long>();
                List<Long> groupIdList = new ArrayList<Long>();
                List<Long> systemIdList = new ArrayList<Long>();

                List<User> userList = new ArrayList<User>();
                List<Group> groupList = new ArrayList<Group>();
                List<User> systemList = new ArrayList<User>();
                for(Recenter one : allList){
                    // Any chat type other than group or person goes to the system lists.
                    if(one.type==ChatType.CHAT_GROUP){
                        groupIdList.add(one.roleId);
                        groupMaps.put(one.roleId, one);
                    }else if(one.type==ChatType.CHAT_PERSON){
                        userIdList.add(one.roleId);
                        userMaps.put(one.roleId, one);
                    }else{

                        systemIdList.add(one.roleId);
                        systemMaps.put(one.roleId, one);
                    }
                }

                if(userIdList.size()>0){
                    // All person ids are fetched in one query; an id with no matching User leaves
                    // its entry unbound.
                    userList = UserMapDB.getInstance().getUserByIds(uid, userIdList);
                    if(userList != null && userList.size() > 0){
                        for(User one : userList){
                            if(userMaps.containsKey(one.getId())){
                                userMaps.get(one.getId()).bindRole(one);
                            }
                        }
                    }
                }
                if(groupIdList.size()>0){
                    groupList =  GroupDB.getInstance().getGroupByIds(uid, groupIdList);
                    if(groupList != null && groupList.size() > 0){
                        for(Group one : groupList){
                            if(groupMaps.containsKey(one.getId())){
                                groupMaps.get(one.getId()).bindRole(one);
                            }
                        }
                    }
                }

                if(systemIdList.size()>0){
                    for(Long id : systemIdList){
                        // One assistant user is added per system id, whatever the id, so only
                        // entries whose roleId equals that user's id get bound and the rest keep a
                        // null role.
                        systemList.add(User.getAssienterUser());
                    }
                    if(systemList != null && systemList.size() > 0){
                        for(User one : systemList){
                            if(systemMaps.containsKey(one.getId())){
                                systemMaps.get(one.getId()).bindRole(one);
                            }
                        }
                    }
                }


                //清除role无效的数据
                Iterator<Recenter> itor = allList.iterator();
                // Removing through the iterator avoids ConcurrentModificationException; entries of
                // any kind whose role stayed null are dropped here.
                while(itor.hasNext()){
                    if(itor.next().role == null){
                        itor.remove();
                    }
                }
                return allList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Joins messages to recents on uid, chat type and either party's id, collapsing to one row per
     * recent with its newest message, newest first.
     */
    private List<Recenter> getRecentMsgs(long uid)throws SQLException {
        Dao<Msg, Long> msgDao = MsgDB.getInstance().getDAO();
        // Grouping by b.id gives one row per recent with max(a.time) as its latest time; with a
        // bare max() SQLite takes the other a.* columns from the row holding that maximum.
        String sql = "select b.id," +
                " max(a.time), a.chat_type, a.msg_type, a.send_uid, a.reci_uid, a.content, a.send_name" +
                " from t_msg a, t_recent b" +
                " where a.uid = b.uid" +
                " and a.chat_type = b.type and (a.reci_uid = b.roleId or a.send_uid = b.roleId)" +
                " and a.uid = ? group by b.id order by max(a.time) desc";
        // uid is bound as a string to the single ? placeholder; each row comes back as an Object
        // array in select order: id, time, chat_type, msg_type, send_uid, reci_uid, content,
        // send_name.
        GenericRawResults<Object []> result = msgDao.queryRaw(sql,
                new DataType[]{DataType.LONG,DataType.LONG,DataType.ENUM_INTEGER, DataType.ENUM_INTEGER,DataType.LONG,DataType.LONG,DataType.STRING},
                uid+"");
        List<Object[]> list =  result.getResults();
        List<Recenter> msgs = new ArrayList<Recenter>();
        Recenter recenter;
        Msg msg;
        for(Object[] one : list){
            // The constructor takes message type first, so index 3 (msg_type) comes before index 2
            // (chat_type).
            msg =  new Msg(MsgType.toEnum((Integer)one[3]), ChatType.toEnum((Integer)one[2]));
            msg.setTime((Long)one[1]);
            msg.send_uid = (Long)one[4];
            msg.reci_uid = (Long)one[5];
            msg.content = (String)one[6];
            msg.send_name = (String)one[7];

            recenter = new Recenter();
            // The Recenter is built from the recent's id and its newest message only.
            recenter.setId((Long)one[0]);
            recenter.bindMsg(msg);
            msgs.add(recenter);
        }
        return msgs;
    }



    /**
     *  最近消息发生改变通知
     */

    private void notifyRecentListChanged() {
        // Observers registered for this event key hear of each successful save and each delete
        // that removed a row.
        DataObserverManager.getInstance().notifyChange("event.RECENT_LIST_CHANGE");
    }

}
