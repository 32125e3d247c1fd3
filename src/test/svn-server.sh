#!/usr/bin/env bash
# Starts a local Subversion server (Apache httpd with mod_dav_svn) on 127.0.0.1 for the tests and
# for trying the program. Its config, pid and log live under target/svn, and the repository URL is
# written to target/svn/url. Users: alice/alicepw and bob/bobpw. Running it again reuses a server it
# started. The repository and password file go under /tmp, because httpd started as root serves them
# as www-data, which may not reach into the checkout.
set -e
cd "$(dirname "$0")/../.."
dir="$PWD/target/svn"
data="/tmp/svnlog-svn-$(echo "$PWD" | md5sum | cut -c1-12)"
mods=/usr/lib/apache2/modules

if ! command -v svnadmin >/dev/null || ! command -v xvfb-run >/dev/null || ! command -v htpasswd >/dev/null \
		|| [ ! -f "$mods/mod_dav_svn.so" ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q apache2 libapache2-mod-svn subversion xvfb
fi

if [ -f "$dir/httpd.pid" ] && kill -0 "$(cat "$dir/httpd.pid")" 2>/dev/null \
		&& svn info --non-interactive --username alice --password alicepw "$(cat "$dir/url")" >/dev/null 2>&1; then
	echo "svn server already running at $(cat "$dir/url")"
	exit 0
fi

rm -rf "$dir" "$data"
mkdir -p "$dir" "$data"
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')

# 历史：两位提交人，固定日期；新增目录、新增后修改的 .java 文件、修改的非 java 文件、删除的文件
svnadmin create "$data/proj"
wc="$data/wc"
svn checkout -q "file://$data/proj" "$wc"
mkdir -p "$wc/trunk/src/com/demo"
echo 'class Foo {}' > "$wc/trunk/src/com/demo/Foo.java"
echo 'readme' > "$wc/trunk/readme.txt"
echo 'old' > "$wc/trunk/old.txt"
svn add -q "$wc/trunk"
svn commit -q --username alice -m 'init project' "$wc"
echo 'class Foo { Runnable r = new Runnable() { public void run() {} }; }' > "$wc/trunk/src/com/demo/Foo.java"
echo 'readme 2' > "$wc/trunk/readme.txt"
svn commit -q --username bob -m 'fix foo' "$wc"
svn delete -q "$wc/trunk/old.txt"
svn mkdir -q "$wc/trunk/docs"
svn commit -q --username alice -m 'remove old' "$wc"
rm -rf "$wc"
svnadmin setrevprop "$data/proj" -r 1 svn:date /dev/stdin <<< '2026-01-05T12:00:00.000000Z'
svnadmin setrevprop "$data/proj" -r 2 svn:date /dev/stdin <<< '2026-01-12T12:00:00.000000Z'
svnadmin setrevprop "$data/proj" -r 3 svn:date /dev/stdin <<< '2026-01-20T12:00:00.000000Z'

htpasswd -cbB "$data/htpasswd" alice alicepw 2>/dev/null
htpasswd -bB "$data/htpasswd" bob bobpw 2>/dev/null
chmod -R a+rX "$data"

cat > "$dir/httpd.conf" <<CONF
ServerName 127.0.0.1
Listen 127.0.0.1:$port
DefaultRuntimeDir $dir
PidFile $dir/httpd.pid
ErrorLog $dir/error.log
LoadModule mpm_prefork_module $mods/mod_mpm_prefork.so
LoadModule authn_core_module $mods/mod_authn_core.so
LoadModule authn_file_module $mods/mod_authn_file.so
LoadModule authz_core_module $mods/mod_authz_core.so
LoadModule authz_user_module $mods/mod_authz_user.so
LoadModule auth_basic_module $mods/mod_auth_basic.so
LoadModule dav_module $mods/mod_dav.so
LoadModule dav_svn_module $mods/mod_dav_svn.so
User www-data
Group www-data
<Location /svn/proj>
	DAV svn
	SVNPath $data/proj
	AuthType Basic
	AuthName "svn"
	AuthUserFile $data/htpasswd
	Require valid-user
</Location>
CONF
apache2 -f "$dir/httpd.conf"
echo "http://127.0.0.1:$port/svn/proj" > "$dir/url"
for i in $(seq 50); do
	svn info --non-interactive --username alice --password alicepw "$(cat "$dir/url")" >/dev/null 2>&1 && break
	sleep 0.2
done
echo "svn server running at $(cat "$dir/url")"
