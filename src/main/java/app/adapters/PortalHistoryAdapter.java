/*
 * Lists saved portal logins filtered by type, showing name, type, expiry, a MAC or connection
 * limit, and an online or offline badge. The constructor splits the given list into Stalker and
 * M3U lists and picks the visible one from PortalUtils.cachedDeviceId; getCount, getItem and
 * getView all read that visible list. Each row parses its stored date, shows it with the days left
 * until then, and, for the row matching currentPortal, also checks whether that date has passed.
 */
package app.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.url_data;
import com.torrezo.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ViewHelpers;

public final class PortalHistoryAdapter extends BaseAdapter {

    public String currentPortal;
    public ArrayList<url_data> m3uItems;
    public ArrayList<url_data> stalkerItems;
    /**
     * The list starts empty, so when cachedDeviceId is none of "Stalker", "M3U", "M3U Playlist" or
     * "All", no rows are shown.
     */
    public ArrayList<url_data> visibleItems = new ArrayList<>();

    public PortalHistoryAdapter(String currentPortal, ArrayList arrayList) {
        this.currentPortal = currentPortal;
        m3uItems = new ArrayList();
        stalkerItems = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            // Types are matched case-sensitively. An entry of any other type lands in neither list
            // and appears only under "All".
            if (((url_data) arrayList.get(i)).getType().equals("Stalker")) {
                stalkerItems.add((url_data) arrayList.get(i));
            }
            if (((url_data) arrayList.get(i)).getType().equals("M3U")) {
                m3uItems.add((url_data) arrayList.get(i));
            }
        }
        if (PortalUtils.cachedDeviceId.equals("Stalker")) {
            visibleItems = stalkerItems;
        }
        if (PortalUtils.cachedDeviceId.equals("M3U") || PortalUtils.cachedDeviceId.equals("M3U Playlist")) {
            visibleItems = m3uItems;
        }
        if (PortalUtils.cachedDeviceId.equals("All")) {
            // For "All", the caller's own list is shown, in its original order and with entries of
            // every type.
            visibleItems = arrayList;
        }
    }

    public int getCount() {
        int visibleItemsCount = visibleItems.size();
        return visibleItemsCount;
    }

    public long getItemId(int position) {
        return position;
    }


    public url_data getItem(int position) {

        url_data item = visibleItems.get(position);
        return item;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Date date = null;

        PortalViewHolder portalViewHolder;
        View view = null;
        if (convertView == null) {
            view = ViewHelpers.inflateView(parent, R.layout.portal_history_item, parent, false);
            portalViewHolder = new PortalViewHolder();
            portalViewHolder.portalName = (TextView) view.findViewById(R.id.portal_name_txt);
            portalViewHolder.portalType = (TextView) view.findViewById(R.id.portal_type);
            portalViewHolder.onlineStatus = (TextView) view.findViewById(R.id.portal_online_status);
            portalViewHolder.expiryText = (TextView) view.findViewById(R.id.portal_expiry_date);
            portalViewHolder.maxConn = (TextView) view.findViewById(R.id.max_conn);
            view.setTag(portalViewHolder);
        } else {

            view = convertView;
            portalViewHolder = (PortalViewHolder) view.getTag();
        }
        // getItem indexes visibleItems, so positions here are positions in the filtered list.
        String itemDate = getItem(position).getDate();
        String portalExpiryDate = "N/A";
        try {
            // If the stored string is null or Date.parse cannot read it, the exception is
            // swallowed and portalExpiryDate stays "N/A".
            date = new Date(Date.parse(itemDate));
            // The display form is the full month name, a two-digit day and a four-digit year, in
            // the default locale; later steps parse this same string back.
            portalExpiryDate = new SimpleDateFormat("MMMM dd, yyyy").format(Long.valueOf(date.getTime()));
            Log.d("DATE_TIME", "getView: " + portalExpiryDate);
        } catch (Exception ex) {
            ex.getMessage();
        }
        portalViewHolder.portalName.setText(((url_data) getItem(position)).getPortalName());
        portalViewHolder.portalType.setText(((url_data) getItem(position)).getType());
        // A missing or unreadable date is shown as unlimited, with no day count.
        if (portalExpiryDate.equals("N/A")) {
            portalViewHolder.expiryText.setText("Exp: Unlimited");
        } else {
            TextView textView = portalViewHolder.expiryText;
            StringBuilder sb = new StringBuilder("Expiry Date: ");
            sb.append(portalExpiryDate);
            sb.append(" / ");

            long days = 0;
            try {
                // Today is formatted and parsed back with dd.MM.yyyy so its time of day drops to
                // midnight, matching the expiry date, which also has no time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                Date resultdate = new Date();
                String todayDate = sdf.format(resultdate);


                Date startDate = null, endDate = null;
                try {
                    startDate = sdf.parse(todayDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    endDate = new SimpleDateFormat("MMMM dd, yyyy").parse(portalExpiryDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Expiry minus today, in whole days. An expiry ten days after today gives 10. A
                // past expiry gives a negative count, which is clamped to 0 below.
                long diff = endDate.getTime() - startDate.getTime();
                days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                if (days <= 0) {
                    days = 0;
                }
            } catch (Exception e) {
                // Any failure here leaves days at 0, so the text ends in "/ 0 Days".
                e.getMessage();
            }
            sb.append(days);
            sb.append(" Days");

            textView.setText(sb.toString());
        }


        // Stalker rows show the MAC address in the connection field; every other type shows "Max
        // Conn: " followed by the stored limit.
        if (((url_data) getItem(position)).getType().equals("Stalker")) {
            portalViewHolder.maxConn.setText(((url_data) getItem(position)).getMac());
        } else {
            TextView textView2 = portalViewHolder.maxConn;
            StringBuilder sb2 = AppHelpers.newBuilder("Max Conn: ");
            sb2.append(((url_data) getItem(position)).getMaxConn());
            textView2.setText(sb2.toString());
        }
        // The saved login's portal name (or username) is the row's name as written; the match ignores case.
        if (this.currentPortal != null && this.currentPortal.equalsIgnoreCase(((url_data) getItem(position)).getPortalName())) {
            portalViewHolder.onlineStatus.setText("Currently Online");
            portalViewHolder.onlineStatus.setBackgroundResource(R.drawable.online_bg);

            String dateNow = new SimpleDateFormat("dd.MM.yyyy",
                    Locale.getDefault()).format(new Date());
            Log.d("CURR_DATE", "getView: " + dateNow);

            // Only the online row checks expiry. For an unlimited portal, parsing "N/A" throws,
            // isExpire stays false, and the row stays "Currently Online".
            boolean isExpire = false;
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");


            Date startDate = null, endDate = null;
            try {
                startDate = sdf.parse(dateNow);

                endDate = new SimpleDateFormat("MMMM dd, yyyy").parse(portalExpiryDate);

                // before() is strict, so a portal that expires today still shows as online.
                if (endDate.before(startDate)) {
                    isExpire = true;//When end date is before todays date then it's already expire
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // "Expired" replaces the online text and turns it dark red, while the online
            // background set above stays.
            if (isExpire) {
                portalViewHolder.onlineStatus.setText("Expired");
                portalViewHolder.onlineStatus.setTextColor(parent.getContext().getResources().getColor(
                        android.R.color.holo_red_dark));
            }


        } else {
            portalViewHolder.onlineStatus.setText("Currently Offline");
            portalViewHolder.onlineStatus.setBackgroundResource(R.drawable.offline_bg);
        }
        return view;
    }

    public final class PortalViewHolder {
        public TextView expiryText;
        public TextView maxConn;
        public TextView onlineStatus;
        public TextView portalName;
        public TextView portalType;
    }
}
