/*
 * Binds EPG programs to rows that show each program's start time as HH:mm in the device's time
 * zone, along with its name. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package app.category;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.R;

import app.log.AppHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public final class ShortEpgAdapter extends ArrayAdapter<ChannelEPG.Program> {
   public ShortEpgAdapter(Context context, Vector vector) {
      super(context, R.layout.short_epg_pro_layout, vector);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ChannelEPG.Program program = this.getItem(position);
      ViewHolder holder;
      View view;
      if (convertView == null) {
         holder = new ViewHolder();
         view = LayoutInflater.from(this.getContext()).inflate(R.layout.short_epg_pro_layout, parent, false);
         holder.timeView = (TextView) view.findViewById(R.id.prog_time);
         holder.nameView = (TextView) view.findViewById(R.id.prog_name);
         // Unlike EpgProgramAdapter, no text colors are set here, so the layout's own colors
         // apply.
         view.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
         view = convertView;
      }

      TextView timeView = holder.timeView;
      String time = "";
      StringBuilder builder = AppHelpers.newBuilder("");
      long startSeconds = program.start_ts;
      Calendar now = Calendar.getInstance();
      now.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(now.getTimeInMillis()));
      // The start time goes through a round trip: seconds times 1000 to a Date, formatted in the
      // default zone, parsed back with the same pattern, then formatted as HH:mm. Example:
      // start_ts 5400 with a UTC default zone gives "01:30".
      String dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(startSeconds * 1000L));
      Calendar calendar = Calendar.getInstance();
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
      try {
         // On devices below API level 26, or if parsing fails, time stays empty and the row shows
         // only the name.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateText));
            calendar.get(2);
            time = formatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      timeView.setText(builder.append(time).toString());
      holder.nameView.setText(program.name);
      return view;
   }

   public static final class ViewHolder {
      public TextView timeView;
      public TextView nameView;
   }
}
