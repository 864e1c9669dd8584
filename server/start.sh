#!/usr/bin/env bash
# Starts the app's Parse server on 127.0.0.1:1337 (and PostgreSQL under it) unless it already runs; installs
# what is missing first. Seeds the membership Type row that sign-up reads when the database has none.
set -euo pipefail
cd "$(dirname "$0")"
url=http://127.0.0.1:1337/parse
health() { curl -sf -m 2 "$url/health" >/dev/null 2>&1; }
health && exit 0
export DEBIAN_FRONTEND=noninteractive
if ! command -v pg_ctlcluster >/dev/null || ! command -v curl >/dev/null; then
  apt-get update -qq && apt-get install -y -qq postgresql curl >/dev/null
fi
cluster=$(pg_lsclusters -h | awk 'NR==1{print $1" "$2}')
[ -n "$cluster" ] || { pg_createcluster 15 main >/dev/null; cluster="15 main"; }
pg_lsclusters -h | grep -q online || pg_ctlcluster $cluster start
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='telvonia'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"CREATE ROLE telvonia LOGIN PASSWORD 'telvonia' CREATEDB\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='telvonia'\"" | grep -q 1 ||
  su postgres -c "createdb -O telvonia telvonia"
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund --loglevel=error 2>/dev/null || npm install --no-audit --no-fund --loglevel=error
mkdir -p data/files
nohup node index.js > data/server.log 2>&1 &
for _ in $(seq 60); do health && break; sleep 1; done
health || { cat data/server.log; exit 1; }
# seed: the newest Type row is what a new user's trial membership is made from
h=(-H 'X-Parse-Application-Id: YOUR_PARSE_APPLICATION_ID' -H 'X-Parse-Master-Key: local-master-key' -H 'Content-Type: application/json')
if ! curl -sf "${h[@]}" "$url/classes/Type?limit=1" | grep -q objectId; then
  curl -sf "${h[@]}" -X POST "$url/classes/Type" -d '{"name":"Trial","trialPeriod":7,"welcomeMessage":"Welcome! Your 7-day trial has started."}' >/dev/null
fi
echo "parse-server running at $url"
